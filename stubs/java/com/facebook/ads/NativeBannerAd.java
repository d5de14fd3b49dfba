/* Stand-in for Facebook Audience Network's NativeBannerAd: loads no real ad. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd implements Ad {

    private NativeAdListener listener;
    private boolean loaded;

    public NativeBannerAd(Context context, String placementId) {
    }

    /* The listener is read when the posted load runs, so it may be given after loadAd(). */
    public void loadAd() {
        // Every load succeeds: onError is never called here, whereas a real load can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    /* Loads with the listener of the built config (the same one that loadAd() reads). */
    public void loadAd(LoadConfigBuilder config) {
        loadAd();
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public class LoadConfigBuilder {

        public LoadConfigBuilder withAdListener(NativeAdListener adListener) {
            listener = adListener;
            return this;
        }

        public LoadConfigBuilder build() {
            return this;
        }
    }
}
