/*
 * On each call to onStart, builds a new Google interstitial for the open-ad unit, starts loading
 * it, and shows it from the listener once it has loaded. The constructor registers the object with
 * the process lifecycle. Each instance that is made therefore adds its own ad every time the app
 * comes to the foreground.
 */
package com.valrerex.birthdayvideomaker.Ads;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valrerex.birthdayvideomaker.market.Glob;

/**
 * Shows the app-open ad (Glob.google_open_ads) each time the app comes to the foreground. The
 * process lifecycle calls onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver {
    private final App app;

    public AppOpenManager(App app) {
        this.app = app;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Nothing is kept between calls: every call starts a new request, and an ad that fails to load
     * is never shown.
     */
    void onStart() {
        final InterstitialAd appOpenAd = new InterstitialAd(app);
        appOpenAd.setAdUnitId(Glob.google_open_ads);
        appOpenAd.loadAd(new AdRequest.Builder().build());
        appOpenAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                appOpenAd.show();
            }
        });
    }
}
