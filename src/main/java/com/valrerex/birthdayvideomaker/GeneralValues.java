/*
 * Holds the app's fixed values: storage key strings, cache and save folder and file names,
 * user-facing text, store product identifiers with display prices, and a few numeric limits. Every
 * member is public static final and there are no methods, so other classes read these fields
 * directly and nothing here changes at runtime. The String and int fields are compile-time
 * constants, which the Java compiler copies into each class that reads them, so a changed value
 * only takes effect once those callers are rebuilt too. The arrays are final references only, so
 * their elements can still be reassigned by any caller.
 */
package com.valrerex.birthdayvideomaker;

public class GeneralValues {

    public static final String APP_URL = "http://share.example/app";
    /**
     * The string value itself is the stored lookup key, so changing any of these values makes data
     * saved under the old string unreachable; renaming the Java field is harmless.
     */
    public static final String BACK_TO_APP_COUNT_SP_KEY = "back_to_app_count";
    public static final String PREVIOUS_APP_CLOSING_TIME_SP_KEY = "previous_app_closing_time";
    public static final String APP_STARTING_TIME_SP_KEY = "app_starting_time";
    public static final String NOTIFICATION_SCHEDULED_SP_KEY = "notification_started";
    public static final String NOTIFICATION_ENABLED_SP_KEY = "notification_enabled";

    /**
     * Plain Java strings rather than Android resources, so they are not translated per locale.
     */
    public static final String APP_SHARE_SUBJECT = "Create photo & video memories for Facebook & Instagram";
    public static final String APP_SHARE_TEXT = "Create photo & video memories for Facebook & Instagram with #Adob app";
    public static final String APP_SHARE_DIALOG_TITLE = "Share this app...";
    /**
     * Fixed file names, so there is one file per name in a given folder, and writing again under
     * the same name replaces the earlier file.
     */
    public static final String CACHE_VIDEO_HISTORY_NAME = "Adob_video.mp4";
    public static final String CACHE_TEMP_VIDEO_HISTORY_NAME = "temp_video.mp4";
    public static final String CACHE_IMAGE_HISTORY_NAME = "Adob_image.jpeg";
    public static final String CACHE_SELECTED_IMAGE_INFO_FILE_NAME = "info.txt";

    /**
     * SAVED_VIDEO_NAME and SAVED_IMAGE_NAME end in an underscore, which leaves room for a
     * distinguishing suffix after the prefix.
     */
    public static final String SAVED_FOLDER_NAME = "Adob";
    public static final String SAVED_PARTICLE_FOLDER_NAME = "AdobParticles";
    public static final String SAVED_PARTICLE_IMAGES_FOLDER_NAME = "images";
    public static final String SAVED_VIDEO_FOLDER_NAME = "AdobVideos";
    public static final String SAVED_VIDEO_NAME = "Adob_video_";
    public static final String SAVED_IMAGE_FOLDER_NAME = "AdobImages";
    public static final String SAVED_IMAGE_NAME = "Adob_image_";

    public static final String[] VideoRenderingMessages = {
            "Facebook allows maximum \n7-second video as profile video.",
            "Facebook allows maximum 20-seconds for your story, whereas Instagram allows maximum 15-seconds.",
            "Instagram has 300 million daily & 800 million monthly users to post their stories.",
            "Facebook has 150 million daily & 2.2 billion monthly users to post their stories.",
            "We\u2019re continuously innovating new slides, effects, frames & filters to make your moments fascinating.",
            "Facebook post between \n1 to 3 pm & 6 to 7 pm receives more clicks than average.",
            "The best time to post pictures on Instagram is 2 am and \n5 pm, and videos in between \n9 pm to 8 am.",
            "The peak time and day to post on Instagram is Wednesday at 7 pm.",
            "Love Snapchat, Twitter or Tumblr? Post your Adob there as well.",
            "Facebook videos uploaded on Thursday and Friday receive 18% higher engagement.",
            "Having at least 1 hashtag will get you 12.6% more engagement on Instagram.",
            "Instagram allows up to \n30 hashtags in a post.",
            "Using too many hashtags may drown out your core message on Instagram.",
            "2-7% percent of users interacting with each post, Instagram is by far the most engaged social platform for brands.",
            "Instagram posts with a face get 38% more likes.",
            "Changing profile video at least once in a week lets you stand out from the crowd on Facebook.",
            "Connect with us from settings page anytime as we love your comments & feedbacks.",
            "Facebook receives 5.1M comments, 2.93M statuses, & 1.36M photos in every \n60 seconds.",
            "Share this app with friends & spread the love of friendship.",
            "Loving this app? Recommend others with a nice review on App Store.",
            "35 million people post on Facebook every day. Be one of them with your new profile video!",
            "Hashtag increases the chance of reaching more people; add #Adob with your post.",
            "You can also show off on Facebook with unique Grid photo post, just download Grido app.",
            "Your positive review on app store encourages us to give more updates with new innovations."
    };

    /**
     * Ten lines; like the other arrays here, its elements can still be reassigned, since final
     * only fixes the array reference.
     */
    public static final String[] NOTIFICATION_TEXTS = {
            "Supercharge your social media posts with Adob!",
            "Create fascinating photo-video memories & stand out from the crowd!",
            "Time to change your profile picture on Facebook.",
            "Grab more attention on social media with live profile video!",
            "Hey, did you know? Adob is specially optimized for Facebook & Instagram.",
            "Try the eye-catching slides & make your VideoMaker more lively.",
            "Blazing effects make your memories spectacular.",
            "Make memories stylish with crazy frames.",
            "Use colorful filters to give your Adob more attention.",
            "Get your next post noticed! Make a hit video with your favorite pictures."
    };

    /**
     * A compile-time constant rather than a stored setting, so turning custom sound on takes a
     * rebuild.
     */
    public static final boolean NOTIFICATION_CUSTOM_SOUND_ENABLED = false;
    /**
     * Twelve ascending day counts, rising in steps of 3 from 3 to 15 and then in steps of 2 up to
     * 29.
     */
    public static final int[] NOTIFICATION_DAY_INTERVAL = {3, 6, 9, 12, 15, 17, 19, 21, 23, 25, 27, 29};

    public static final String NO_INTERNET_ALERT_TITLE = "No Internet Connection";
    public static final String NO_INTERNET_ALERT_MESSAGE = "Unable to connect to the internet, please check your internet connection & try again";

    public static final String RESTORE_PURCHASE_SUCCESS_ALERT_TITLE = "Success";
    public static final String RESTORE_PURCHASE_SUCCESS_ALERT_BODY = "Successfully restored";
    public static final String RESTORE_PURCHASE_FAILURE_ALERT_TITLE = "Failure";
    public static final String RESTORE_PURCHASE_FAILURE_ALERT_BODY = "Restoration was unsuccessful";


    /**
     * More key strings under the same rule: changing a value drops whatever was stored under the
     * old string.
     */
    public static final String FRESH_START_SP_KEY = "everything_fresh_start";
    public static final String QUICK_ACTIONS_USED_SP_KEY = "quick_actions_used";
    public static final String NEW_ITEM_CREATED_SP_KEY = "new_item_created";
    /**
     * Folder names, not keys; "Selected Photos" contains a space, so any code that builds a path
     * or command from it must handle that.
     */
    public static final String SELECTED_PHOTOS_CACHE_FOLDER_NAME = "Selected Photos";
    public static final String CREATION_HISTORY_CACHE_FOLDER_NAME = "Creation History";
    public static final String PURCHASE_FROM_STORE_OCCURRED_SP_KEY = "purchase_from_store_occurred";
    public static final String FEATURE_SUB_ITEM_CAN_BE_NEW_SP_KEY = "";
    public static final String FEATURE_SUB_ITEM_IS_NEW_SP_KEY = "";
    public static final String DEFAULT_SUB_ITEM_POSITION_SP_KEY = "";
    public static final String DEFAULT_ITEM_POSITION_SP_KEY = "default_item_position_";
    public static final String DEFAULT_FEATURE_POSITION_SP_KEY = "default_feature_position_";

    public static final String DEFAULT_SPEED_TIMES_SP_KEY = "default_speed_times";
    public static final String DEFAULT_MOTION_ON_SP_KEY = "default_motion_on_off";
    public static final String RESHUFFLE_SHOWING_ENABLED_SP_KEY = "reshuffle_showing_enabled";
    public static final String USER_ALREADY_KNOW_ABOUT_LOCATION_SP_KEY = "user_already_know_about_location";

    public static final String SELECTED_PHOTO_PATH = "selected_photo_path";

    public static final String EFFECT_JSON = "effect_json";
    public static final String EFFECT_THUMB_JSON = "effect_thumb_json";
    public static final String FRAME_JSON = "frame_json";
    public static final String FRAME_THUMB_JSON = "frame_thumb_json";
    public static final String FACEBOOK_PAGE_ID = "FACEBOOK_PAGE_ID";
    public static final String TWITTER_PAGE_ID = "TWITTER_PAGE_ID";
    public static final String FACEBOOK_PAGE_URL = "https://www.facebook.com/examplepage";
    public static final String TWITTER_PAGE_URL = "https://twitter.com/examplepage";
    public static final String YOUTUBE_PAGE_URL = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";

    /**
     * The request code for a permission request, which must differ from other request codes
     * handled by the same activity so their results can be told apart.
     */
    public static final int LOCATION_PERMISSION_CODE = 101;

    public static final String STORE_PACK_PRICE_WITH_CURRENCY_SP_KEY="";
    public static final String STORE_PACK_PRICE_SP_KEY="";
    public static final String STORE_PACK_PURCHASED_SP_KEY="store_pack_purchased_";

    public static final String COMPANY_EMAIL = "support@company.example";

    /**
     * Fixed display text with a dollar sign; nothing here ties these strings to the price the
     * store actually reports.
     */
    public static final String WATERMARK_PRICE = "$ 1.99";
    public static final String SLIDE_PACK_PRICE = "$ 1.99";
    public static final String PREMIUM_PACK_PRICE = "$ 6.99";
    public static final String FRAME_PACK_PRICE = "$ 1.99";
    public static final String FILTER_PACK_PRICE = "$ 1.99";
    public static final String EFFECT_PACK_PRICE = "$ 1.99";
    /**
     * Store product identifiers, which must match the configured store items exactly, because
     * purchases are looked up by this string.
     */
    public static final String PREMIUM_PACK_SKU = "com.valrerex.birthdayvideomaker.allfeatures";
    public static final String SLIDE_PACK_SKU = "com.valrerex.birthdayvideomaker.allslides";
    public static final String EFFECT_PACK_SKU = "com.valrerex.birthdayvideomaker.alleffects";
    public static final String FRAME_PACK_SKU = "com.valrerex.birthdayvideomaker.allframes";
    public static final String FILTER_PACK_SKU = "com.valrerex.birthdayvideomaker.allfilters";
    public static final String WATERMARK_SKU = "com.valrerex.birthdayvideomaker.watermark";

    /**
     * Key strings under which a crop's scale, center point and orientation are saved, plus one for
     * whether the default crop state applies.
     */
    public static final String CROP_STATE_DEFAULT_VALUE_ENABLED = "crop_state_default_value_enabled";
    public static final String CROP_STATE_SCALE = "crop_state_scale";
    public static final String CROP_STATE_CENTER_X = "crop_state_center_x";
    public static final String CROP_STATE_CENTER_Y = "crop_state_center_y";
    public static final String CROP_STATE_ORIENTATION = "crop_state_orientation";

    /**
     * Plain int limits whose units are not part of the type; MAX_APP_INTERVAL_MINUTE carries its
     * unit only in its name.
     */
    public static final int MAX_ALLOWED_PHOTO = 20;
    public static final int RATING_VERSION = 2;
    public static final String RATING_VERSION_SP_KEY = "app_rating_version";
    public static final int MAX_BACK_TO_APP_COUNT = 5;
    public static final int MAX_APP_INTERVAL_MINUTE = 60;

    /**
     * Gathers the six product identifiers, premium first and watermark last; a new product must be
     * added both as its own constant and here, or any code walking this array will miss it.
     */
    public static final String[] skuArray = {
            PREMIUM_PACK_SKU,
            SLIDE_PACK_SKU,
            EFFECT_PACK_SKU,
            FRAME_PACK_SKU,
            FILTER_PACK_SKU,
            WATERMARK_SKU
    };
}
