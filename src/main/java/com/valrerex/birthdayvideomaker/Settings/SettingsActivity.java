/*
 * Settings screen with rows for rating, the privacy policy, contact by email, clearing saved
 * creations, sharing and opening another app, plus a notification switch and a native ad banner.
 * onCreate finds the views, routes the row clicks to onClick and picks an ad network from Glob
 * values. onResume then refreshes the history size and matches the switch to both the system
 * notification permission and the stored preference. When loading fails, the Facebook and Google
 * ad loaders fall back to each other once, and the rating dialog kept in a field is closed in
 * onPause.
 */
package com.valrerex.birthdayvideomaker.Settings;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valrerex.birthdayvideomaker.BaseActivity;
import com.valrerex.birthdayvideomaker.FileOperation;
import com.valrerex.birthdayvideomaker.Helper.Miscellaneous;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.Settings.Notification.NotificationOperation;
import com.valrerex.birthdayvideomaker.SharedPrefs;
import com.valrerex.birthdayvideomaker.TopNavBar;
import com.valrerex.birthdayvideomaker.market.Glob;

import java.io.File;

/**
 * The activity itself is the click listener for the six rows, so all row handling goes through the
 * switch on view id in onClick.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    TopNavBar topNavBar;

    View openGrido,rateUs,contactUs,privcy_policy, clearHistory, tellAFriend;

    SwitchCompat notificationSwitch;
    /**
     * Holds the dialog most recently opened from the rate row; it stays null until that row is
     * tapped, which onPause checks before dismissing.
     */
    RatingAlertDialog ratingAlertDialog;

    SharedPrefs sharedPrefs;
    NotificationOperation notificationOperation;
    /**
     * Shows the formatted size of the creation history folder; it is refreshed in onResume and
     * after a deletion.
     */
    TextView historySize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Glob.setOrientation(SettingsActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Entry animation; finish() plays the matching exit pair.
        overridePendingTransition(R.anim.activity_animation_enter, R.anim.activity_animation_leave);

        // Both helpers are created before the switch listener and onResume, which use them.
        sharedPrefs = new SharedPrefs(this);
        notificationOperation = new NotificationOperation(this);

        topNavBar = new TopNavBar(this, findViewById(R.id.top_bar));
        topNavBar.titleTextView.setText("Settings");
        topNavBar.nextButton.setVisibility(View.GONE);
        // Back calls the overridden finish(), so the exit animation plays here too.
        topNavBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rateUs = findViewById(R.id.rate_us_button);
        contactUs = findViewById(R.id.contact_us_button);
        clearHistory = findViewById(R.id.clear_history_button);
        historySize = findViewById(R.id.history_size_text);
        tellAFriend = findViewById(R.id.tell_a_friend_button);
        privcy_policy = findViewById(R.id.privcy_policy);
        openGrido = findViewById(R.id.grido_button);

        notificationSwitch = findViewById(R.id.notification_switch);

        rateUs.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        privcy_policy.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
        tellAFriend.setOnClickListener(this);
        openGrido.setOnClickListener(this);

        // The switch is driven entirely by this listener: it decides between opening system
        // settings and toggling the app's own schedule.
        notificationSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger-up event acts, so one tap toggles at most once.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP){

                    // When the system blocks notifications for the app, the switch state is left
                    // alone and the user is sent to system settings instead.
                    if (!NotificationManagerCompat.from(SettingsActivity.this).areNotificationsEnabled()){
                        // Stored as true before leaving, so that onResume checks the switch once
                        // the user grants permission and comes back.
                        sharedPrefs.putBoolean("notification_enabled",true);
                        Intent intent = new Intent();
                        // Both the older "app_package"/"app_uid" extras and the provider extra are
                        // set, so the app's own notification page opens on older and newer system
                        // versions.
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            // Where the notification settings cannot be opened, the app's details
                            // screen opens instead; if that cannot be started either, a toast asks
                            // the user to enable notifications by hand.
                            try {
                                Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                i.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(i);
                            } catch (Exception ignored){
                                Toast.makeText(SettingsActivity.this, "Enable notification from settings", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        // With notifications allowed, the tap flips the switch by hand and keeps
                        // the preference and the scheduled notifications in step with it.
                        if (notificationSwitch.isChecked()){
                            notificationSwitch.setChecked(false);
                            notificationOperation.cancelNotifications();
                            sharedPrefs.putBoolean("notification_enabled",false);
                        }else {
                            notificationSwitch.setChecked(true);
                            sharedPrefs.putBoolean("notification_enabled",true);
                            notificationOperation.scheduleNotifications();
                        }
                    }
                }

                // Consuming every touch stops the switch from toggling itself, so only the code
                // above ever changes its checked state.
                return true;
            }
        });

        // A missing or empty network choice defaults to "1", the Facebook path.
        if (Glob.inner_native == null || Glob.inner_native.equals("")) {
            Glob.inner_native = "1";
        }

        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);
        // Offline, no ad is requested and both containers stay as laid out.
        if (Glob.isOnline(this)) {

            switch (Glob.inner_native) {
                case "1":

                    // When Glob.nativeAd already exists, it fills the container directly and no
                    // new request is made.
                    if (Glob.nativeAd == null) {
                        createAndLoadFBSmallNativeAd();
                    } else {

                        Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer_fads);

                    }

                    break;
                case "2":
                    if (Glob.nativeAd == null) {
                        google_native_banner();
                    } else {
                        Glob.nativeAd.setGoogleNativeBannerAd(adView_gads);
                    }
                    break;
                // Mode "3" alternates networks between visits: with NtiveCheck at "fb", Facebook
                // loads now and the value becomes "Google", so the next visit loads Google and
                // sets it back to "fb".
                case "3":

                    if (Glob.NtiveCheck.equals("fb")) {
                        Glob.NtiveCheck = "Google";
                        if (Glob.nativeAd == null) {
                            createAndLoadFBSmallNativeAd();
                        } else {
                            Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer_fads);
                        }

                    } else {
                        Glob.NtiveCheck = "fb";
                        if (Glob.nativeAd == null) {
                            google_native_banner();
                        } else {
                            Glob.nativeAd.setGoogleNativeBannerAd(adView_gads);
                        }
                    }

                    break;
                // Any other value behaves like "1".
                default:
                    if (Glob.nativeAd == null) {
                        createAndLoadFBSmallNativeAd();
                    } else {
                        Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer_fads);
                    }
                    break;
            }
        }



    }

    private long mLastClickTime = 0;
    @Override
    public void onClick(View view) {
        // Returns early when isPaused() reports true, so no dialog or activity is started from a
        // click then.
        if (isPaused()) return;

        switch (view.getId()){
            case R.id.rate_us_button:
                // A new dialog is built on each tap and kept in the field so that onPause can
                // close it.
                ratingAlertDialog = new RatingAlertDialog(this);
                ratingAlertDialog.show();

                break;
            case R.id.privcy_policy:



                // Opens the address held in Glob.link with whatever app handles ACTION_VIEW for
                // it.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Glob.link)));

                break;
            case R.id.contact_us_button:
                // Email needs a connection; otherwise the shared no-internet alert is shown.
                if (CheckNetwork.isConnected(this)){
                    contactUsThroughEmail();
                }else {
                    Miscellaneous.showNoInternetAlert(this);
                }
                break;

            case R.id.clear_history_button:
                File dir = new File(FileOperation.getCreationHistoryCacheDir(this));
                // getCreationHistoryCacheDir creates the folder, so listFiles() is not null here.
                if (dir.listFiles().length>0){

                    // Deletion only happens after confirmation; the folder is checked first so an
                    // empty history gets a notice instead.
                    Miscellaneous.createDoubleButtonAlert(this, "Delete All Memories", "Are you sure to delete all of your memories?", "DELETE", "NO", new Miscellaneous.AlertButtonClickListener() {
                        @Override
                        public void onClick(int buttonIndex) {
                            // Only button index 1 deletes; any other index leaves the folder
                            // untouched.
                            if (buttonIndex==1){
                                // The path is looked up again inside the callback instead of
                                // reusing the outer local.
                                File dir = new File(FileOperation.getCreationHistoryCacheDir(SettingsActivity.this));
                                FileOperation.deleteDirectory(dir);
                                // Refreshes the size label so it reflects the now empty folder.
                                setHistorySizeText();
                            }
                        }
                    });

                }else {
                    Miscellaneous.showSingleButtonDefaultAlert(this, "No Memory", "You don't have any content in your Memory", "OK");
                }

                break;
            case R.id.tell_a_friend_button:
                if (CheckNetwork.isConnected(this)) {
                    shareThisAppThroughIntent();
                }else {
                    Miscellaneous.showNoInternetAlert(this);
                }
                break;


            case R.id.grido_button:
                // Launches the given package if installed, or sends the user to its store page.
                openApp("com.example.birthdaysongmaker");
                break;
            default: break;
        }
    }


    protected static final String TAG = "TAG";
    /**
     * Builds a support email pre-filled with device and app details and lets the user pick a mail
     * app.
     */
    private void contactUsThroughEmail() {
        String app_name = null;
        ApplicationInfo ai = getApplicationInfo();

        int stringId = ai.labelRes;
        // labelRes is 0 when the label was set as plain text, so nonLocalizedLabel is read instead
        // of a string resource.
        app_name = stringId == 0 ? ai.nonLocalizedLabel.toString() : getString(stringId);
        String version = "";
        try {
            // If the package lookup fails, version stays empty and the body shows a blank "App
            // Version".
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        String subject = "User Support - "+app_name+" - " + "v" + "1.0";

        // Language code of the system configuration, such as "en", not of the app's own resources.
        String locale = Resources.getSystem().getConfiguration().locale.getLanguage();

        // WiFi is checked first; with neither WiFi nor mobile data reported, the label stays
        // "Unknown".
        String wifi = "Unknown";
        if (CheckNetwork.isConnectedWifi(this)){
            wifi = "WiFi";
        }else if (CheckNetwork.isConnectedMobile(this)){
            wifi = "Mobile Data";
        }

        // Six line separators come first, so the diagnostic block sits below the empty space where
        // the user types.
        String body = System.getProperty("line.separator")+System.getProperty("line.separator")+System.getProperty("line.separator")+System.getProperty("line.separator")+
                System.getProperty("line.separator")+System.getProperty("line.separator")+
                "App Name: " + app_name +
                System.getProperty("line.separator")+
                "App ID: " + getPackageName() +
                System.getProperty("line.separator")+
                "App Version: " + version +
                System.getProperty("line.separator")+
                "Device Model: " + android.os.Build.MODEL + " " +
                System.getProperty("line.separator")+
                "OS Version: " + "Android " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.SDK_INT + ")" +
                System.getProperty("line.separator") +
                "Language: " + locale +
                System.getProperty("line.separator") +
                "Network: " + wifi
                ;
        // Subject, body and recipient travel as mailto query parameters, and the chooser lets the
        // user pick the mail app.
        Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"
                + "?subject=" + subject + "&body=" + body + "&to=support@mail.example"));
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Plain-text share of a fixed subject and message, with a link on its own line, through the
     * system chooser.
     */
    private void shareThisAppThroughIntent() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Create photo & video memories for Facebook & Instagram");
        String shareMessage = "Create photo & video memories for Facebook & Instagram with #Adob app" + System.getProperty("line.separator") +
                "http://share.example/app";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share this app..."));
    }

    private void likeFacebookPage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getFacebookPageURL()));
        startActivity(browserIntent);
    }
    private String getFacebookPageURL() {
        String FACEBOOK_URL = "https://www.facebook.com/samplepage";
        String FACEBOOK_PAGE_ID2 = "100000000000000";
        PackageManager packageManager = getPackageManager();
        try {
            boolean enabled = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            if (enabled) { return "fb://page/" + FACEBOOK_PAGE_ID2; }
            else { return FACEBOOK_URL; } }
        catch (PackageManager.NameNotFoundException e) { return FACEBOOK_URL; }
    }

    private void followTwitterPage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getTwitterPageURL()));
        startActivity(browserIntent);
    }
    private String getTwitterPageURL() {
        String TWITTER_URL = "https://twitter.com/sampleapps";
        String TWITTER__PAGE_ID2 = "100000000000000000";
        PackageManager packageManager = getPackageManager();
        try {
            boolean enabled = packageManager.getApplicationInfo("com.twitter.android", 0).enabled;
            if (enabled) { return "twitter://user?user_id=" + TWITTER__PAGE_ID2; }
            else { return TWITTER_URL; } }
        catch (PackageManager.NameNotFoundException e) { return TWITTER_URL; }
    }


    private void subscribeYoutubeChannel() {
        try {
            boolean enabled = getPackageManager().getApplicationInfo("com.google.android.youtube", 0).enabled;

            if (enabled){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.google.android.youtube");
                intent.setData(Uri.parse("https://www.youtube.com/channel/" + "UC_SAMPLE_CHANNEL_ID"));
                startActivity(intent);
            }else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/channel/" + "UC_SAMPLE_CHANNEL_ID"));
                startActivity(intent);
            }
        }catch (Exception e){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.youtube.com/channel/" + "UC_SAMPLE_CHANNEL_ID"));
            startActivity(intent);
        }

    }

    /**
     * Uses the launch intent when the package is installed; otherwise tries the store app's
     * market: URI and, if starting that throws, opens the store's web page.
     */
    private void openApp(String packName){
        Intent i = getPackageManager().getLaunchIntentForPackage(packName);
        if(i != null){
            startActivity(i);
        }else{
            try{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packName)));
            }catch(Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packName)));
            }
        }
    }


    /**
     * Sums the history folder through FileOperation and formats the byte count as a readable size;
     * any exception is swallowed and the label keeps its previous text.
     */
    public void setHistorySizeText(){

        try {
            historySize.setText(Formatter.formatFileSize(this, FileOperation.getFolderOrFileSize(FileOperation.getCreationHistoryCacheDir(this))));
        }catch (Exception ignored){}
    }

    /**
     * The exit animation must be set right after super.finish() to replace the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_animation_enter1,R.anim.activity_animation_leave1);
    }

    /**
     * Closes a rate dialog still open when the screen is left, so it is not found open on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (ratingAlertDialog !=null && ratingAlertDialog.isShowing()){
            ratingAlertDialog.dismiss();
        }
    }

    /**
     * Runs on first show and after returning from system settings, so the switch always reflects
     * the current permission.
     */
    @Override
    public void onResume() {
        super.onResume();
        setHistorySizeText();
        // Defaults to true, so a fresh install counts as opted in.
        boolean notification_enabled = sharedPrefs.getBoolean("notification_enabled",true);
        // The switch is checked only when the system allows notifications and the user has not
        // turned them off here; either one false unchecks it.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled() && notification_enabled){
            notificationSwitch.setChecked(true);
            // Defaults to true, so scheduling is triggered here only when the stored value is
            // explicitly false.
            boolean notification_started = sharedPrefs.getBoolean("notification_started",true);
            if (!notification_started){
                NotificationOperation notificationOperation = new NotificationOperation(this);
                notificationOperation.scheduleNotifications();
            }
        }else {
            notificationSwitch.setChecked(false);
        }
    }




    //@========================================================Facebook Native Banner
    private ViewGroup mNativeAdContainer_fads;
    /**
     * The Facebook banner currently requested; onAdLoaded compares against it to ignore callbacks
     * from older requests.
     */
    private NativeBannerAd mNativeBannerAd;
    /**
     * These color fields are set before each request and read by reloadAdContainer when rendering.
     */
    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mLinkColor;
    private int mContentColor;
    private int mCtaBgColor;
    /**
     * Template size passed to NativeBannerAdView.render.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;
    /**
     * Opaque ARGB colors: the leading 0xff is full alpha.
     */
    private static final int COLOR_DARK_GRAY = 0xff4E5665;
    private static final int COLOR_LIGHT_GRAY = 0xff90949C;
    private static final int COLOR_CTA_BLUE_BG = 0xff4080FF;


    // Create and load a Native Banner ad
    private void createAndLoadFBSmallNativeAd() {
        // Requests a Facebook native banner; on error it hands over to google_native_banner, and
        // on success reloadAdContainer renders it.
        try {
            mAdBackgroundColor = Color.WHITE;
            mTitleColor = COLOR_DARK_GRAY;
            mLinkColor = Color.WHITE;
            mContentColor = COLOR_LIGHT_GRAY;
            mCtaBgColor = COLOR_CTA_BLUE_BG;

            // Uses the placement id from Glob when set, else the local fallback id.
            if (Glob.fb_Native_Banner != null && !Glob.fb_Native_Banner.equals("")) {

                mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner);

            } else {

                mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.local_fb_Native_Banner);

            }

            // The listener is attached through the load config, so it must be built before loadAd
            // is called.
            mNativeBannerAd
                    .buildLoadAdConfig()
                    .withAdListener(
                            new NativeAdListener() {
                                @Override
                                public void onMediaDownloaded(Ad ad) {

                                    Log.d(TAG, "onMediaDownloaded");

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                    Log.d(TAG, "onError");
                                    // A Facebook failure falls back to the Google banner, whose
                                    // own failure tries Facebook once more with no fallback, so
                                    // failing networks do not keep alternating.
                                    google_native_banner();
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {


                                    if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                                        // Race condition, load() called again before last ad was displayed
                                        return;
                                    }

                                    // Renders only the ad that is still current.
                                    reloadAdContainer();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    Log.d(TAG, "onAdClicked");
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    Log.d(TAG, "onLoggingImpression");
                                }
                            });

            // Request an ad
            mNativeBannerAd.loadAd();
        } catch (Exception e) {
            // Any exception while setting up leaves the Facebook container without an ad.
            e.printStackTrace();
        }
    }

    /**
     * Same request as createAndLoadFBSmallNativeAd, but its onError does nothing, which is what
     * ends the chain started from google_native_banner.
     */
    private void createAndLoadFBSmallNativeAdSingle() {
        try {
            mAdBackgroundColor = Color.WHITE;
            mTitleColor = COLOR_DARK_GRAY;
            mLinkColor = Color.WHITE;
            mContentColor = COLOR_LIGHT_GRAY;
            mCtaBgColor = COLOR_CTA_BLUE_BG;

            if (Glob.fb_Native_Banner != null && !Glob.fb_Native_Banner.equals("")) {

                mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner);

            } else {

                mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.local_fb_Native_Banner);

            }

            mNativeBannerAd
                    .buildLoadAdConfig()
                    .withAdListener(
                            new NativeAdListener() {
                                @Override
                                public void onMediaDownloaded(Ad ad) {

                                    Log.d(TAG, "onMediaDownloaded");

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {


                                    if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                                        // Race condition, load() called again before last ad was displayed
                                        return;
                                    }

                                    reloadAdContainer();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    Log.d(TAG, "onAdClicked");
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    Log.d(TAG, "onLoggingImpression");
                                }
                            });

            // Request an ad
            mNativeBannerAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Places the loaded Facebook banner into its container, styled with the colors set before the
     * request.
     */
    private void reloadAdContainer() {
        if (mNativeBannerAd != null) {
            // Nothing is drawn until the ad has actually loaded.
            if (!mNativeBannerAd.isAdLoaded()) {
                return;
            }
            // Earlier content is removed first, so repeated loads do not stack banners.
            mNativeAdContainer_fads.removeAllViews();
            NativeAdViewAttributes attributes =
                    new NativeAdViewAttributes()
                            .setBackgroundColor(mAdBackgroundColor)
                            .setTitleTextColor(mTitleColor)
                            .setDescriptionTextColor(mContentColor)
                            .setButtonBorderColor(mCtaBgColor)
                            .setButtonTextColor(mLinkColor)
                            .setButtonColor(mCtaBgColor);
            // The SDK builds the banner view from the template type and the attributes above.
            View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, attributes);
            // Add the ad view to your activity layout
            mNativeAdContainer_fads.addView(adView, 0);
            // Color 0 is fully transparent, so only the rendered banner's own white background
            // shows.
            mNativeAdContainer_fads.setBackgroundColor(0);
        }
    }





    /**
     * Container for the Google native banner, filled by google_native_banner.
     */
    private LinearLayout adView_gads;

    /**
     * Requests a Google unified native ad for adView_gads; on failure it falls back to
     * createAndLoadFBSmallNativeAdSingle.
     */
    private void google_native_banner() {

        AdLoader.Builder builder;

        // Uses the ad unit id from Glob when set, else the local fallback id.
        if (Glob.Native_Banner != null && !Glob.Native_Banner.equals("")) {

            builder = new AdLoader.Builder(this, Glob.Native_Banner);

        } else {

            builder = new AdLoader.Builder(this, Glob.local_Native_Banner);

        }

        // Each loaded ad is inflated into a fresh view, bound, and then replaces whatever the
        // container held.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Show the ad.

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.google_native_banner, null);
                populateAppInstallAdView(unifiedNativeAd, adView);

                adView_gads.removeAllViews();
                adView_gads.addView(adView);


            }
        });


        // The failure listener must be attached before build(), since the AdLoader is fixed once
        // built.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // Fall back to the Facebook native banner, with no further fallback
                createAndLoadFBSmallNativeAdSingle();

            }
        }).build();


        // A default request with no targeting.
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Registers each asset view with the ad view and fills it, hiding optional assets the ad
     * lacks.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAppInstallAd, UnifiedNativeAdView adView) {


        // Registering the views lets the SDK link them to the ad, so a tap on the call-to-action
        // counts as an ad click.
        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));

        try {

            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());


            // Missing body or call-to-action become INVISIBLE, which keeps their space in the
            // layout.
            if (nativeAppInstallAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
            }

            if (nativeAppInstallAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            }

            // A missing icon becomes GONE, so its space is released.
            if (nativeAppInstallAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAppInstallAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

            // A failed cast or missing view is only printed, so setNativeAd below still runs.
            e.printStackTrace();
        }

        // Called after every asset view is set, so the SDK sees the complete view when it binds
        // the ad.
        adView.setNativeAd(nativeAppInstallAd);
    }




}
