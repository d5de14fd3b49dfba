/*
 * Describes one selectable sub-item: its feature, item and sub-item ids, a name, and either a
 * drawable id or an image URL, plus selection, lock and new flags. Both constructors take the
 * caller's isNew and isLocked and then let SharedPrefs override them. A stored false under the
 * item's key clears isNew, and a purchased store pack for the feature clears isLocked.
 */
package com.valrerex.birthdayvideomaker.Feature;

import com.valrerex.birthdayvideomaker.SharedPrefs;

public class FeatureSubItem {
    public int featureId, itemId, subItemId;
    public int imageId;
    public String name;
    public boolean isSelected = false, isLocked = false, opened = false, isNew;
    public String imageUrl;

    /**
     * This is for local resources
     */

    public FeatureSubItem(SharedPrefs sharedPrefs, int featureId, int itemId, int subItemId, String name, int imageLocation, boolean isNew, boolean isLocked) {
        this.featureId = featureId;
        this.itemId = itemId;
        this.subItemId = subItemId;
        this.name = name;
        this.imageId = imageLocation;
        this.imageUrl = null;
        this.isNew = isNew;
        this.isLocked = isLocked;


        if (isNew) {
            // Just for handling all conditions of newly added FeatureSubItem
            if (!sharedPrefs.getBoolean("", false)) {
                sharedPrefs.putBoolean("" + featureId + itemId + subItemId, false);
            }
            // The key joins the three ids as text, e.g. featureId -263, itemId 1, subItemId 2 give
            // "-26312"; it is read with default true, so only a stored false clears isNew.
            if (!sharedPrefs.getBoolean("" + featureId + itemId + subItemId, true)) {
                this.isNew = false;
            }
        }

        // Storepack check
        if (sharedPrefs.getBoolean("store_pack_purchased_" + String.valueOf(featureId), false)) {
            // A true flag under e.g. "store_pack_purchased_-263" unlocks every sub-item of that
            // feature, whatever isLocked was passed.
            this.isLocked = false;
        }
    }

    /**
     * This is for images given by URL
     */
    public FeatureSubItem(SharedPrefs sharedPrefs, int featureId, int itemId, int subItemId, String name, String imageUrl, boolean isNew, boolean isLocked) {
        this.featureId = featureId;
        this.itemId = itemId;
        this.subItemId = subItemId;
        this.name = name;
        this.imageUrl = imageUrl;
        // -1 marks that no local drawable applies and the image comes from imageUrl.
        this.imageId = -1;
        this.isNew = isNew;
        this.isLocked = isLocked;
        // Just for handling all conditions of newly added FeatureSubItem
        if (isNew) {
            if (!sharedPrefs.getBoolean("", false)) {
                sharedPrefs.putBoolean("" + featureId + itemId + subItemId, false);
            }
            // Same per-item key and default as in the local-resource constructor.
            if (!sharedPrefs.getBoolean("" + featureId + itemId + subItemId, true)) {
                this.isNew = false;
            }
        }
        // Storepack check
        if (sharedPrefs.getBoolean("store_pack_purchased_" + Integer.toString(featureId), false)) {
            this.isLocked = false;
        }
    }
}
