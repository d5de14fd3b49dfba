/* Stand-in for Google Mobile Ads' UnifiedNativeAd (pre-v20): an empty ad with blank texts. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public static class Image {

        public Drawable getDrawable() {
            return null;
        }
    }

    public String getHeadline() {
        return "";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    /**
     * Blank rather than null, though the real ad gives null when it lacks a price or store.
     */
    public String getPrice() {
        return "";
    }

    public String getStore() {
        return "";
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }
}
