/*
 * Loads ads ahead of time and keeps them until a screen asks for them. Interstitial loads replace
 * the matching Glob fields. Native loads go through loadFb, loadFbBanner or loadGoogle, whose
 * listeners put each loaded ad into one of three maps under a slot name. The show helpers read
 * those maps later, so a screen's set* call only shows something if the matching load call ran
 * earlier and has finished. Load errors are dropped, which leaves the slot empty or still holding
 * its earlier ad.
 */
package com.valrerex.birthdayvideomaker.Ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valrerex.birthdayvideomaker.market.Glob;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Preloads the ads that the screens show (Glob.nativeAd): the interstitials into the Glob fields,
 * and the native ads by slot, which the set* methods then put into a screen's containers. A slot
 * that has not loaded leaves its container as it is.
 */
public class NativeAd {
    /**
     * These are slot keys. The same key is used in all three maps, so a Facebook ad and a Google
     * ad can wait in the same slot at once.
     */
    private static final String BANNER = "banner", BANNER_EXIT = "banner_exit", LARGE = "large",
            LARGE_EXIT = "large_exit", LARGE_EXIT_DIALOG = "large_exit_dialog";
    /**
     * The application context, so that pending loads refer to the application rather than to the
     * screen that asked for them.
     */
    private final Context context;
    /**
     * Filled only by the load listeners, and entries are never removed. A slot's ad can therefore
     * be shown again on a later screen, until a newer load of that slot replaces it.
     */
    private final Map<String, NativeBannerAd> fbBannerAds = new HashMap<>();
    private final Map<String, com.facebook.ads.NativeAd> fbAds = new HashMap<>();
    private final Map<String, UnifiedNativeAd> googleAds = new HashMap<>();

    public NativeAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public void fb_load() {
        // Each call puts a new object into the shared Glob field and drops the one held before,
        // whether or not it had loaded.
        Glob.fb_interstitialAd = new com.facebook.ads.InterstitialAd(context, Glob.fb_Intestitial);
        Glob.fb_interstitialAd.loadAd();
    }

    public void Google_load() {
        Glob.interstitialAd = loadGoogleInterstitial(Glob.Interstitial);
    }

    public void fb_load_exit() {
        Glob.fb_interstitialAdExit = new com.facebook.ads.InterstitialAd(context, Glob.fb_interstial_exit);
        Glob.fb_interstitialAdExit.loadAd();
    }

    public void Google_load_exit() {
        Glob.interstitialAdExit = loadGoogleInterstitial(Glob.google_interstial_exit);
    }

    /**
     * Builds the ad and starts its request. The returned ad is usually still loading, so callers
     * have to check its loaded state before showing it.
     */
    private InterstitialAd loadGoogleInterstitial(String adUnitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    public void createAndLoadFBSmallNativeAd() {
        loadFbBanner(BANNER, Glob.fb_Native_Banner);
    }

    public void createAndLoadFBSmallNativeAdExit() {
        loadFbBanner(BANNER_EXIT, Glob.fb_native_banner_exit_screen_first);
    }

    public void fb_large_nativead() {
        loadFb(LARGE, Glob.fb_Native);
    }

    public void fb_large_nativeadExit() {
        loadFb(LARGE_EXIT, Glob.fb_native_exit_screen_second);
    }

    public void fb_large_nativeadExitDialog() {
        loadFb(LARGE_EXIT_DIALOG, Glob.fb_native_exit_screen_first);
    }

    public void google_native_banner() {
        loadGoogle(BANNER, Glob.Native_Banner);
    }

    public void google_native_bannerExit() {
        loadGoogle(BANNER_EXIT, Glob.google_native_exit_screen_first);
    }

    public void google_native_Large() {
        loadGoogle(LARGE, Glob.Native_Large);
    }

    public void google_native_LargeExit() {
        loadGoogle(LARGE_EXIT, Glob.google_native_large_exit_screen_second);
    }

    public void google_native_LargeExitDialog() {
        loadGoogle(LARGE_EXIT_DIALOG, Glob.google_native_large_exit_screen_first);
    }

    public void setFbNativeBannerAd(ViewGroup container) {
        showFbBanner(BANNER, container);
    }

    public void setFbNativeBannerAdExitDialog(ViewGroup container) {
        showFbBanner(BANNER_EXIT, container);
    }

    public void setGoogleNativeBannerAd(LinearLayout container) {
        showGoogle(BANNER, container);
    }

    public void setGoogleNativeBannerAdExitDialog(LinearLayout container) {
        showGoogle(BANNER_EXIT, container);
    }

    /**
     * The large exit-dialog ad: Facebook's when it loaded, else Google's.
     */
    public void setFbNativeAdExitDialog(NativeAdLayout fbContainer, LinearLayout googleContainer) {
        // When neither network has an ad in this slot, both containers keep their current content.
        if (!showFb(LARGE_EXIT_DIALOG, fbContainer)) {
            showGoogle(LARGE_EXIT_DIALOG, googleContainer);
        }
    }

    /**
     * The large exit-dialog ad: Google's when it loaded, else Facebook's.
     */
    public void setGoogleNativeAdExitDialog(LinearLayout googleContainer, NativeAdLayout fbContainer) {
        if (!showGoogle(LARGE_EXIT_DIALOG, googleContainer)) {
            showFb(LARGE_EXIT_DIALOG, fbContainer);
        }
    }

    /**
     * Builds a Facebook listener that stores the ad under the slot when it loads. The other
     * callbacks do nothing, so a failed load leaves the map as it was. The unchecked cast relies
     * on each loader passing the map that matches its ad type: NativeBannerAd into fbBannerAds,
     * NativeAd into fbAds.
     */
    private <T extends Ad> NativeAdListener putWhenLoaded(final Map<String, T> map, final String slot) {
        return new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onAdLoaded(Ad ad) {
                map.put(slot, (T) ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }

    private void loadFbBanner(String slot, String placementId) {
        NativeBannerAd ad = new NativeBannerAd(context, placementId);
        ad.buildLoadAdConfig().withAdListener(putWhenLoaded(fbBannerAds, slot));
        ad.loadAd();
    }

    private void loadFb(String slot, String placementId) {
        com.facebook.ads.NativeAd ad = new com.facebook.ads.NativeAd(context, placementId);
        ad.buildLoadAdConfig().withAdListener(putWhenLoaded(fbAds, slot));
        ad.loadAd();
    }

    private void loadGoogle(final String slot, String adUnitId) {
        new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // A later load for the same slot overwrites this entry.
                googleAds.put(slot, unifiedNativeAd);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    private void showFbBanner(String slot, ViewGroup container) {
        NativeBannerAd ad = fbBannerAds.get(slot);
        if (ad != null) {
            container.removeAllViews();
            // Replaces whatever the container held with a banner view rendered at the library's
            // HEIGHT_120 type.
            container.addView(NativeBannerAdView.render(container.getContext(), ad, NativeBannerAdView.Type.HEIGHT_120, new NativeAdViewAttributes()));
        }
    }

    /**
     * Returns false without touching the container when the slot is empty, which lets the
     * exit-dialog methods fall back to Google. Otherwise the container gets a single text view
     * with the advertiser name, registered as the ad's only clickable view.
     */
    private boolean showFb(String slot, ViewGroup container) {
        com.facebook.ads.NativeAd ad = fbAds.get(slot);
        if (ad == null) {
            return false;
        }
        TextView title = new TextView(container.getContext());
        title.setText(ad.getAdvertiserName());
        container.removeAllViews();
        container.addView(title);
        ad.registerViewForInteraction(title, new MediaView(container.getContext()), new MediaView(container.getContext()), Collections.singletonList(title));
        return true;
    }

    private boolean showGoogle(String slot, ViewGroup container) {
        UnifiedNativeAd ad = googleAds.get(slot);
        if (ad == null) {
            return false;
        }
        // The headline is both shown and registered as the headline asset before setNativeAd binds
        // the ad to the view. The returned true or false decides whether the caller falls back to
        // the Facebook ad.
        UnifiedNativeAdView adView = new UnifiedNativeAdView(container.getContext());
        TextView headline = new TextView(container.getContext());
        headline.setText(ad.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        container.removeAllViews();
        container.addView(adView);
        return true;
    }
}
