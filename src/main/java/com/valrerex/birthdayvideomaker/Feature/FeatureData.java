/*
 * Builds an in-memory catalogue of selectable options for one editor feature. Each category is a
 * FeatureItem holding FeatureSubItem entries, and featureItems keeps them in the order they are
 * added. The constructor reads the feature's id from the enum and calls one setup routine for
 * animations, particles, filters or, in the five-argument form, frames parsed from JSON. Every
 * routine repeats one cycle of steps: set currentItemId, create featureItem, set currentSubItemId,
 * add sub-items built from those fields, then append featureItem to featureItems. Features with no
 * setup branch leave featureItems empty.
 */
package com.valrerex.birthdayvideomaker.Feature;

import android.content.Context;

import com.google.gson.Gson;
import com.valrerex.birthdayvideomaker.Model.CategoryThumblist;
import com.valrerex.birthdayvideomaker.Model.CategoryframesThumblist;
import com.valrerex.birthdayvideomaker.Model.EffectCategoryThumb;
import com.valrerex.birthdayvideomaker.Model.FrameThumbCategoryList;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue is finished when a constructor returns, and the last built FeatureItem and ids
 * stay readable in the public fields. The category ids assigned here are not contiguous, so a
 * category's id is not its index in featureItems.
 */
public class FeatureData {
    /**
     * Marker category id for the "Random" entry that setupAnimations adds next to last. Its
     * negative value cannot clash with the real category ids used here, which are all zero or
     * more.
     */
    public static final int randomAnimationId = -50;
    /**
     * Passed in place of a numeric sub-item id for the mix entries of Move, Rotate and Flip, and
     * for the single entries of Colors, Skew and Grid. Because of this, those sub-items do not get
     * a position number such as 5 or 0.
     */
    public static final int mixedSubItemCommonPos = -150;
    /**
     * Category id for the closing "Coming soon!" entry that setupParticles, setupFilters and
     * setupAnimations each append last. Being negative, it stays apart from every real category
     * id.
     */
    public static final int comingSoonItemId = -100;
    /**
     * Passed where a drawable resource id would go when a sub-item has no image. It is used for
     * every filter sub-item and for each "Coming soon!" entry.
     */
    public static final int nullImageId = -1;
    /**
     * Categories in the order they are added, which is the order they appear in the setup code. It
     * is never cleared, so running a setup routine twice would duplicate every entry.
     */
    public List<FeatureItem> featureItems = new ArrayList<>();
    /**
     * Copied from the enum before setup runs and passed into every FeatureSubItem, so all
     * sub-items of one FeatureData share one feature id.
     */
    public int currentFeatureId;
    /**
     * Working value while building: it holds the id of the category under construction, is passed
     * to each of that category's sub-items, and keeps the last category's id once setup ends.
     */
    public int currentItemId;
    /**
     * Working value while building: it holds the position of the sub-item being added. The mix
     * entries pass mixedSubItemCommonPos instead, so after Move this field reads 5 while the
     * sub-item itself got -150.
     */
    public int currentSubItemId;
    /**
     * The FeatureItem most recently built. Each block replaces it before adding sub-items, so it
     * ends as the last category appended, for example the "Coming soon!" item.
     */
    public FeatureItem featureItem;
    /**
     * Parsed only by the five-argument constructor when frames is non-null; setupFramesExternal
     * reads its category list.
     */
    FrameThumbCategoryList frameThumbCategoryList;
    /**
     * Parsed only by the five-argument constructor when effects is non-null. None of the setup
     * routines here read it.
     */
    EffectCategoryThumb effectCategoryThumb;
    private SharedPrefs sharedPrefs;
    private Context context;

    /**
     * Builds the catalogue without any JSON input. The FRAME branch is empty here, so a FRAME
     * instance made this way has an empty featureItems; frames need the five-argument constructor.
     */
    public FeatureData(Context context, SharedPrefs sharedPrefs, FeatureInfoEnum featureInfoEnum) {
        this.context = context;
        this.sharedPrefs = sharedPrefs;
        // Must be set before dispatch, because each setup routine passes currentFeatureId and
        // sharedPrefs into every FeatureSubItem.
        this.currentFeatureId = featureInfoEnum.getFeatureId();

        // Only one branch runs. MUSIC, MOTION and SPEED have empty bodies and, like any value not
        // listed, leave featureItems empty.
        if (featureInfoEnum == FeatureInfoEnum.ANIMATION) {
            setupAnimations();
        } else if (featureInfoEnum == FeatureInfoEnum.PARTICLE) {
            setupParticles();
        } else if (featureInfoEnum == FeatureInfoEnum.FRAME) {

        } else if (featureInfoEnum == FeatureInfoEnum.FILTER) {
            setupFilters();
        } else if (featureInfoEnum == FeatureInfoEnum.MUSIC) {

        } else if (featureInfoEnum == FeatureInfoEnum.MOTION) {

        } else if (featureInfoEnum == FeatureInfoEnum.SPEED) {

        }
    }

    /**
     * Same dispatch as the three-argument constructor, with a FRAME branch that builds categories
     * from the frames JSON. Either string may be null, which skips its parse and leaves its field
     * null.
     */
    public FeatureData(Context context, SharedPrefs sharedPrefs, FeatureInfoEnum featureInfoEnum, String frames, String effects) {
        this.sharedPrefs = sharedPrefs;
        // Gson maps the JSON onto the model classes by field name. A malformed string makes
        // fromJson throw JsonSyntaxException, which escapes the constructor before any setup runs.
        Gson gson = new Gson();
        // The null check keeps Gson from being handed null. For FRAME, however,
        // setupFramesExternal then dereferences frameThumbCategoryList, so frames must be non-null
        // whenever the feature is FRAME.
        if (frames != null) {
            frameThumbCategoryList = gson.fromJson(frames, FrameThumbCategoryList.class);
        }
        if (effects != null) {
            effectCategoryThumb = gson.fromJson(effects, EffectCategoryThumb.class);
        }
        this.context = context;
        // Set after parsing but before the dispatch below, because the setup routines read it.
        this.currentFeatureId = featureInfoEnum.getFeatureId();

        // The branches match the other constructor except FRAME, which here builds from the parsed
        // JSON.
        if (featureInfoEnum == FeatureInfoEnum.ANIMATION) {
            setupAnimations();
        } else if (featureInfoEnum == FeatureInfoEnum.PARTICLE) {
            setupParticles();
        } else if (featureInfoEnum == FeatureInfoEnum.FRAME) {
            // Needs frameThumbCategoryList to be parsed and its category list to be non-null, with
            // at least one frame in each category.
            setupFramesExternal();
        } else if (featureInfoEnum == FeatureInfoEnum.FILTER) {
            setupFilters();
        } else if (featureInfoEnum == FeatureInfoEnum.MUSIC) {

        } else if (featureInfoEnum == FeatureInfoEnum.MOTION) {

        } else if (featureInfoEnum == FeatureInfoEnum.SPEED) {

        }
    }

    /**
     * Builds category 0 as a fixed "None" entry. Each JSON category, taken in list order, then
     * becomes category 1, 2 and so on: the category at list index k gets id k+1. Each category
     * gets a header sub-item plus one sub-item per frame.
     */
    private void setupFramesExternal() {
        // Category Creation for frames
        int categoryNumber = 0;
        // Category 0 reuses the particle "None" drawable and has one sub-item with id 0.
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = categoryNumber;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "None", R.drawable.particle_none_1, false, false));
        // Frames set a style count on every category, starting with 1 for "None". Particles and
        // filters never call setNumberOfStyles.
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        // This list is the source of the loop below. If it is empty, only the "None" category
        // results.
        List<CategoryThumblist> categorylist = frameThumbCategoryList.getCategorylist();

        // The loop runs from 1 to size inclusive so the ids start after the "None" category. The
        // list is read at i - 1: with three categories, i = 1, 2, 3 read indices 0, 1, 2 and make
        // ids 1, 2, 3.
        for (int i = 1; i < categorylist.size() + 1; i++) {
            categoryNumber = i;
            this.currentItemId = categoryNumber;
            featureItem = new FeatureItem(categoryNumber);
            // Every sub-item of this category, the header included, carries the category name. The
            // animation style entries are given "" instead.
            String categoryname = categorylist.get(i - 1).getCategoryname();
            List<CategoryframesThumblist> categoryframeslist = categorylist.get(i - 1).getCategoryframeslist();

            // subcategory for each category
            for (int j = 0; j < categoryframeslist.size() + 1; j++) {
                // This inner loop runs size + 1 times. Step j == 0 adds a header sub-item using
                // the first frame, and step j then uses frame j - 1. With frames [a, b, c] it adds
                // ids 0:a, 1:a, 2:b, 3:c, so the first frame appears twice. An empty frame list
                // makes get(0) throw IndexOutOfBoundsException.
                if (j == 0) {
                    // The header takes frame 0's URL as its image, so the category shows the same
                    // picture as its first style.
                    String frameurl = categoryframeslist.get(j).getFrameurl();
                    currentSubItemId = j;
                    featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, categoryname, frameurl, false, false));

                } else {
                    // From j = 1 on, the offset lines sub-item id j up with frame j - 1, so frame
                    // ids run 1..size behind the header at id 0.
                    String frameurl = categoryframeslist.get(j - 1).getFrameurl();
                    currentSubItemId = j;
                    featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, categoryname, frameurl, false, false));

                }
            }
            // The style count excludes the header. Three frames give 4 sub-items and a count of 3,
            // the same relation as Move, with 6 sub-items and a count of 4.
            featureItem.setNumberOfStyles(categoryframeslist.size());
            featureItems.add(featureItem);
        }
    }

    /**
     * Adds one category per particle effect, each holding a single sub-item with id 0. The ids are
     * written out by hand and do not follow list order: 0, 1, 16, 4, 14, 2 and so on. "Coming
     * soon!" is added last.
     */
    private void setupParticles() {

        //Category Creation for Particles

        int categoryNumber = 0;
        this.currentItemId = categoryNumber;
        // Particle categories never get setNumberOfStyles, unlike frames and animations.
        featureItem = new FeatureItem(categoryNumber);

        this.currentSubItemId = categoryNumber;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "None", R.drawable.particle_none_1, false, false));
        // The "None" category goes first, so it sits at index 0 of featureItems.
        featureItems.add(featureItem);

        // From here on, each block resets currentSubItemId to 0 because each particle category has
        // just one sub-item.
        categoryNumber = 1;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Star1", R.drawable.star1_148, false, false));
        featureItems.add(featureItem);

        // Category id 16 is placed third in the list. The position in featureItems and the id
        // differ, so lookups must match on the id, not the index.
        categoryNumber = 16;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Star2", R.drawable.star2_148, false, false));
        featureItems.add(featureItem);

        categoryNumber = 4;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Star3", R.drawable.star3_148, false, false));
        featureItems.add(featureItem);

        categoryNumber = 14;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        // From Star4 on, the last constructor flag is true. The first flag becomes true only for
        // the later additions such as Heart2, Snowflake and Pollen.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Star4", R.drawable.star4_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 2;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Bubble", R.drawable.bubble_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 6;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Petals", R.drawable.petals_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 5;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Heart1", R.drawable.heart_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 17;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        // Heart2 is the first particle with both flags true.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Heart2", R.drawable.heart_2_148, true, true));
        featureItems.add(featureItem);

        categoryNumber = 18;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Heart3", R.drawable.particle_heart3_1, true, true));
        featureItems.add(featureItem);

        categoryNumber = 3;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Love1", R.drawable.love_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 19;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Love2", R.drawable.love, true, true));
        featureItems.add(featureItem);

        categoryNumber = 20;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Love3", R.drawable.pink_hearts_148, true, true));
        featureItems.add(featureItem);

        categoryNumber = 11;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Lightning", R.drawable.lightning_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 9;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Rain", R.drawable.rain_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 10;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Autumn", R.drawable.auttum_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 15;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Flowers", R.drawable.flowers_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 8;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Snow", R.drawable.snow_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 21;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Snowflake", R.drawable.snowflake_148, true, true));
        featureItems.add(featureItem);

        categoryNumber = 22;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Blizzard", R.drawable.particle_blizzard_1, true, true));
        featureItems.add(featureItem);

        categoryNumber = 12;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Emo", R.drawable.fb_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 13;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Birthday", R.drawable.birthday_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 23;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Confetti", R.drawable.confetti_148, true, true));
        featureItems.add(featureItem);

        categoryNumber = 24;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Bokeh1", R.drawable.dim_bokeh_148, true, true));
        featureItems.add(featureItem);

        categoryNumber = 25;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Bokeh2", R.drawable.gold_bokeh_148, true, true));
        featureItems.add(featureItem);

        categoryNumber = 7;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Firefly", R.drawable.firefly_148, false, true));
        featureItems.add(featureItem);

        categoryNumber = 26;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Farina", R.drawable.firefly_2_148, true, true));
        featureItems.add(featureItem);

        categoryNumber = 27;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Pollen", R.drawable.particle_pollen_1, true, true));
        featureItems.add(featureItem);

        // The closing entry uses the shared negative id, so it sorts apart from real particles by
        // id, not by position.
        categoryNumber = comingSoonItemId;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        // nullImageId stands in for the drawable, and both flags are false here. The "Coming
        // soon!" entries in filters and animations pass true for the second flag.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Coming soon!", nullImageId, false, false));
        featureItems.add(featureItem);

    }

    /**
     * Adds one category per colour filter, each with a single sub-item with id 0 and no image
     * (nullImageId). The display order follows the code, not the ids: for example 25 comes after
     * 14 and 26 after 16. Ids 7 and 18 are not used. No style counts are set, and "Coming soon!"
     * is added last.
     */
    private void setupFilters() {
        int categoryNumber = 0;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        // The "None" filter is category 0 and comes first. Like the rest, it has no drawable and
        // relies on the name alone.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "None", nullImageId, false, false));
        featureItems.add(featureItem);

        categoryNumber = 1;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Aglow", nullImageId, false, false));
        featureItems.add(featureItem);

        categoryNumber = 2;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Zesty", nullImageId, false, false));
        featureItems.add(featureItem);

        categoryNumber = 3;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Tepid", nullImageId, false, false));
        featureItems.add(featureItem);

        categoryNumber = 4;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        // Charm is the first filter with the second flag true. All filters after it keep that flag
        // true.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Charm", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 5;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Vintage", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 6;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Fade", nullImageId, false, true));
        featureItems.add(featureItem);

        // The id goes from 6 straight to 8. Nothing here is created with id 7.
        categoryNumber = 8;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Polar", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 9;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Wintry", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 10;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Retro", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 11;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Fiery", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 12;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Dazzle", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 13;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Lucid", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 14;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Moon", nullImageId, false, true));
        featureItems.add(featureItem);

        // Neopan has id 25 but is placed between 14 and 15, and it is the first filter with both
        // flags true.
        categoryNumber = 25;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Neopan", nullImageId, true, true));
        featureItems.add(featureItem);

        categoryNumber = 15;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "1914", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 16;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "1971", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 26;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Beauty", nullImageId, true, true));
        featureItems.add(featureItem);

        categoryNumber = 17;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Candid", nullImageId, false, true));
        featureItems.add(featureItem);

        // The id goes from 17 to 19. No category with id 18 is built.
        categoryNumber = 19;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Beryl", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 20;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Cloudy", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 21;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Gloom", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 22;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Sunset", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 23;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Eclipse", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 24;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Vivid", nullImageId, false, true));
        featureItems.add(featureItem);

        categoryNumber = 27;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Duotone", nullImageId, true, true));
        featureItems.add(featureItem);

        categoryNumber = 28;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Perpetua", nullImageId, true, true));
        featureItems.add(featureItem);

        categoryNumber = 30;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Hipster", nullImageId, true, true));
        featureItems.add(featureItem);

        categoryNumber = 31;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Pastel", nullImageId, true, true));
        featureItems.add(featureItem);

        categoryNumber = 32;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Mellow", nullImageId, true, true));
        featureItems.add(featureItem);

        categoryNumber = 33;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Expose", nullImageId, true, true));
        featureItems.add(featureItem);

        categoryNumber = 34;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Bright", nullImageId, true, true));
        featureItems.add(featureItem);

        categoryNumber = 35;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Forest", nullImageId, true, true));
        featureItems.add(featureItem);

        // Mountain has id 29 but is added after 35, just before "Coming soon!", so featureItems is
        // not sorted by id.
        categoryNumber = 29;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Mountain", nullImageId, true, true));
        featureItems.add(featureItem);

        // The same comingSoonItemId as particles and animations, written with the class name; both
        // forms refer to one static constant.
        categoryNumber = FeatureData.comingSoonItemId;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Coming soon!", nullImageId, false, true));
        featureItems.add(featureItem);
    }

    /**
     * Adds one category per transition animation, each with a style count. Most have a single
     * sub-item with id 0. Move, Rotate and Flip have a header, four numbered styles and a mix
     * entry. Colors, Skew and Grid have one sub-item using the mix id and a count of 4. "Random"
     * and "Coming soon!" come last.
     */
    private void setupAnimations() {
        int categoryNumber = 0;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        // Fade is category 0 and the first animation in the list, with one style.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Fade", R.drawable.icon_fade_1, false, false));
        // Single-sub-item animations use a count of 1, while the multi-style categories use 4.
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 1;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Move", R.drawable.icon_move_1, false, false));
        // Sub-items 1 to 4 are the numbered styles and have empty names. Sub-item 1 repeats the
        // header's icon_move_1, the same pattern as the frame header.
        this.currentSubItemId = 1;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_move_1, false, false));
        this.currentSubItemId = 2;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_move_2, false, false));
        this.currentSubItemId = 3;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_move_3, false, false));
        this.currentSubItemId = 4;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_move_4, false, false));
        this.currentSubItemId = 5;
        // currentSubItemId is set to 5 above, but this sub-item is given mixedSubItemCommonPos
        // (-150) instead. Code that finds the mix entry must match on -150, not 5.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, mixedSubItemCommonPos, "", R.drawable.icon_mix, false, false));
        // The count of 4 covers only the numbered styles 1 to 4. It leaves out the header at 0 and
        // the mix entry, even though the category holds 6 sub-items.
        featureItem.setNumberOfStyles(4);
        featureItems.add(featureItem);

        categoryNumber = 15;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Slice", R.drawable.icon_slice_1, false, false));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 8;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Twins", R.drawable.icon_twins_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 6;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        // Colors has a single sub-item, and it gets the mix id -150 rather than 0, yet the count
        // is 4. Its styles do not appear as separate sub-items as Move's do.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, mixedSubItemCommonPos, "Colors", R.drawable.icon_colors_1, false, true));
        featureItem.setNumberOfStyles(4);
        featureItems.add(featureItem);

        categoryNumber = 7;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Heart", R.drawable.icon_heart_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 20;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        // Window is the first animation with both flags true; earlier animations from Twins on
        // have only the second flag true.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Window", R.drawable.icon_window_1, true, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 17;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Devour", R.drawable.icon_devour_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 2;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        // Skew uses the same shape as Colors: one sub-item with id -150 and a count of 4.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, mixedSubItemCommonPos, "Skew", R.drawable.icon_skew_1, false, true));
        featureItem.setNumberOfStyles(4);
        featureItems.add(featureItem);

        categoryNumber = 19;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Jigsaw", R.drawable.icon_jigsaw_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 5;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Rotate", R.drawable.icon_rotate_1, false, true));
        this.currentSubItemId = 1;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_rotate_1, false, true));
        this.currentSubItemId = 2;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_rotate_2, false, true));
        this.currentSubItemId = 3;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_rotate_3, false, true));
        this.currentSubItemId = 4;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_rotate_4, false, true));
        this.currentSubItemId = 5;
        // Rotate ends with a mix entry like Move, and because its second flag is true, the mix
        // entry has that flag true as well.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, mixedSubItemCommonPos, "", R.drawable.icon_mix, false, true));
        featureItem.setNumberOfStyles(4);
        featureItems.add(featureItem);

        categoryNumber = 9;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Midst", R.drawable.icon_midst_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 25;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Surge", R.drawable.icon_surge_1, true, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 10;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Wave", R.drawable.icon_wave_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 18;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Split", R.drawable.icon_split_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 11;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Arrow", R.drawable.icon_arrow_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 14;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Flash", R.drawable.icon_flash_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 4;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Flip", R.drawable.icon_flip_1, false, true));
        this.currentSubItemId = 1;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_flip_1, false, true));
        this.currentSubItemId = 2;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_flip_2, false, true));
        this.currentSubItemId = 3;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_flip_3, false, true));
        this.currentSubItemId = 4;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "", R.drawable.icon_flip_4, false, true));
        this.currentSubItemId = 5;
        // Flip's mix entry mirrors Move and Rotate. It also takes -150, so those three categories
        // and the single-entry ones share one sub-item id, told apart only by their category id.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, mixedSubItemCommonPos, "", R.drawable.icon_mix, false, true));
        featureItem.setNumberOfStyles(4);
        featureItems.add(featureItem);

        categoryNumber = 3;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Twist", R.drawable.icon_twist_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 12;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        // Grid is the third category whose only sub-item uses the mix id, with a count of 4.
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, mixedSubItemCommonPos, "Grid", R.drawable.icon_grid_1, false, true));
        featureItem.setNumberOfStyles(4);
        featureItems.add(featureItem);

        categoryNumber = 13;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Pixel", R.drawable.icon_pixel_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 21;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Wink", R.drawable.icon_wink_1, true, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 22;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Harmony", R.drawable.icon_harmony_1, true, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 16;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Shutter", R.drawable.icon_shutter_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 23;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Curtain", R.drawable.icon_curtain_1, true, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        categoryNumber = 24;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Holography", R.drawable.icon_holography_1, true, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        // "Random" uses the negative randomAnimationId (-50) instead of a numeric category id. Its
        // place is next to last, just before "Coming soon!".
        categoryNumber = randomAnimationId;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Random", R.drawable.icon_mixed_1, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);

        // The closing entry gets a style count of 1, unlike its particle and filter counterparts.
        // It is the last value left in featureItem and currentItemId.
        categoryNumber = comingSoonItemId;
        this.currentItemId = categoryNumber;
        featureItem = new FeatureItem(categoryNumber);
        this.currentSubItemId = 0;
        featureItem.subItems.add(new FeatureSubItem(sharedPrefs, this.currentFeatureId, this.currentItemId, this.currentSubItemId, "Coming soon!", nullImageId, false, true));
        featureItem.setNumberOfStyles(1);
        featureItems.add(featureItem);
    }
}
