/*
 * Shows one interstitial and then finishes with RESULT_OK. onCreate picks the network and the ad
 * unit from the intent's flags, loads the ad and shows it once loaded. On dismissal or failure,
 * returnToCaller hands the "where" extra back to the caller.
 */
package com.valrerex.birthdayvideomaker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.valrerex.birthdayvideomaker.market.Glob;

/**
 * The ad step between two screens: shows an interstitial for the splash ("issplash"), the exit
 * ("isexit") or an inner screen, then returns the "where" extra it was given. Facebook is used
 * when interstitial_priority is "1", Google otherwise.
 */
public class TestAdActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and passed back unchanged; it is null when the caller gave none.
     */
    private String where;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        where = getIntent().getStringExtra("where");
        boolean isSplash = getIntent().getBooleanExtra("issplash", false);
        boolean isExit = getIntent().getBooleanExtra("isexit", false);
        // Comparing from the literal sends a null priority to the Google branch.
        if ("1".equals(Glob.interstitial_priority)) {
            // Splash is tested before exit, so an intent with both flags gets the splash unit, and
            // one with neither gets the inner-screen unit.
            final InterstitialAd fbAd = new InterstitialAd(this, isSplash ? Glob.fb_Interstitial_splash : isExit ? Glob.fb_interstial_exit : Glob.fb_Intestitial);
            fbAd.loadAd(fbAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    returnToCaller();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed load still returns, so the caller moves on without an ad.
                    returnToCaller();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shown as soon as it loads, so the wait lasts only as long as the load.
                    fbAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        } else {
            final com.google.android.gms.ads.InterstitialAd googleAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleAd.setAdUnitId(isSplash ? Glob.google_interstial_splash : isExit ? Glob.google_interstial_exit : Glob.Interstitial);
            googleAd.loadAd(new AdRequest.Builder().build());
            googleAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    googleAd.show();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Failure returns at once, just as a close does after a shown ad.
                    returnToCaller();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    returnToCaller();
                }
            });
        }
    }

    private void returnToCaller() {
        // RESULT_OK is set whether or not an ad appeared, so the result only carries where to go
        // next.
        setResult(RESULT_OK, new Intent().putExtra("where", where));
        finish();
    }
}
