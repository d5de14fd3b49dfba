/* Stand-in for Facebook Audience Network's InterstitialAd: shows no real ad. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    /* The listener is read when the posted load runs, so it may be given after loadAd(). */
    public void loadAd() {
        // Always loads on a later main-loop turn; onError never comes, unlike a real load.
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

    /* Reports the ad as displayed and at once dismissed; an interstitial is shown only once. */
    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onInterstitialDismissed(this);
            }
        });
    }

    public class LoadConfigBuilder {

        public LoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public LoadConfigBuilder build() {
            return this;
        }
    }
}
