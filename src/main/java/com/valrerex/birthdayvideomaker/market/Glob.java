/*
 * Holds process-wide ad settings and helpers as static state: ad unit ids, type and priority
 * codes, loaded ad objects, and service URLs built from WEB_SERVICE_URL. Two helpers check
 * connectivity and set screen orientation. Each Preload method reads the front_native or
 * inner_native code and calls the matching load methods on the shared nativeAd. Those methods do
 * nothing until nativeAd has been assigned and the code they test is non-empty, and unknown codes
 * load nothing.
 */
package com.valrerex.birthdayvideomaker.market;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.valrerex.birthdayvideomaker.Ads.NativeAd;

import java.util.ArrayList;

public class Glob {

    // The system property web.service.url points the service URLs at another server (the stand-in
    // of stubs/server in a run in the host).
    public static String WEB_SERVICE_URL=System.getProperty("web.service.url", "http://host.example");
    public static final String APP_NAME="Adob";
    public static final String AUTH_KEY ="key=YOUR_FCM_SERVER_KEY";

    private static final String KEY="YOUR_FCM_SERVER_KEY";

    /**
     * These four code strings start at "1", are public and mutable, and nothing in this class
     * reads them.
     */
    public static String interstitial_priority = "1";
    public static String exit_interstial_type = "1";
    public static String spalsh_interstial_type = "1";
    public static String ad_interval_time = "1";


    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no default network, and that case yields
     * false instead of an exception.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    /**
     * Only API level 26 gets an unspecified orientation; every other level, including 27 and
     * above, is locked to portrait.
     */
    public static void setOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT == 26) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }




    /**
     * Static fields initialize in textual order, so these run after WEB_SERVICE_URL is set and
     * each holds the base URL with its path appended, e.g. base X gives X + "/privacy" for link;
     * later changes to WEB_SERVICE_URL do not reach them.
     */
    public static String Service_Link=Glob.WEB_SERVICE_URL+"/GetData/get_app_list";
    public static String link = Glob.WEB_SERVICE_URL+"/privacy";

    public static String _Start=Glob.WEB_SERVICE_URL+"/app_add_id/real_ad_data/36";
    public static String _FRAME=Glob.WEB_SERVICE_URL+"/vimory";
    public static String _PARTICLE=Glob.WEB_SERVICE_URL+"/vimory/vimory_animations_data";

    /**
     * The unprefixed id and type fields from here on have no initializer and stay null until
     * assigned; their local_ counterparts further down start with preset values.
     */
    public static String google_native_large_exit_screen_first;
    public static String google_native_large_exit_screen_second;
    public static String google_native_exit_screen_first;
    public static String google_native_exit_screen_second;

    public static String fb_Native_Banner;
    public static String fb_native_banner_exit_screen_first;
    public static String fb_native_banner_exit_screen_second;
    public static String fb_Native;
    public static String fb_native_exit_screen_first;
    public static String fb_native_exit_screen_second;

    public static String fb_Interstitial_type;
    public static String fb_Interstitial_splash;
    public static String fb_Intestitial;
    public static String fb_interstial_exit;
    public static String fb_interstial_exit_type;
    public static String fb_interstial_spalsh_type;

    /**
     * Loaded ad objects live in static fields, so they outlive any single activity; all start
     * null.
     */
    public static InterstitialAd fb_interstitialAd;
    public static InterstitialAd fb_interstitialAdExit;

    public static ArrayList<InterAdsModel> Big_native;
    public static String Native_Large;
    public static String Native_Banner;
    public static String Rewarded_Video;

    public static String Interstitial;
    public static String Timer;
    public static String google_open_ads;
    public static String google_interstial_exit;
    public static String google_interstial_exit_type;
    public static String google_interstial_splash;
    public static String google_interstial_splash_type;
    public static String google_interstial_type;
    public static NativeAd nativeAd = null;


    public static String local_Native_Large = "YOUR_ADMOB_NATIVE_ID";
    public static  RewardedAd rewardedAd=null;
    public static String local_google_native_exit_screen_first = "YOUR_ADMOB_NATIVE_ID";
    public static String local_google_native_exit_screen_second = "YOUR_ADMOB_NATIVE_ID";
    public static String local_google_native_large_exit_screen_first = "YOUR_ADMOB_NATIVE_ID";
    public static String local_google_native_large_exit_screen_second =  "YOUR_ADMOB_NATIVE_ID";
    public static String local_Native_Banner = "YOUR_ADMOB_NATIVE_ID";
    public static String local_Rewarded_Video = "YOUR_ADMOB_REWARDED_ID";

    public static String local_fb_Native_Banner = "YOUR_FB_NATIVE_BANNER_ID";
    public static String local_fb_native_banner_exit_screen_first = "YOUR_FB_NATIVE_BANNER_ID";
    public static String local_fb_native_banner_exit_screen_second = "YOUR_FB_NATIVE_BANNER_ID";
    public static String local_fb_Native = "YOUR_FB_NATIVE_ID";
    public static String local_fb_native_exit_screen_first = "YOUR_FB_NATIVE_ID";
    public static String local_fb_native_exit_screen_second = "YOUR_FB_NATIVE_ID";

    public static String local_fb_Intestitial = "YOUR_FB_INTERSTITIAL_ID";
    public static String local_fb_Interstitial_splash = "YOUR_FB_INTERSTITIAL_ID";
    public static String local_fb_interstial_exit = "YOUR_FB_INTERSTITIAL_ID";
    /**
     * Type fields hold numeric codes as strings; every local_ type code starts at "0", unlike the
     * "1" defaults of the codes above.
     */
    public static String local_fb_interstial_spalsh_type = "0";
    public static String local_fb_Interstitial_type = "0";
    public static String local_fb_interstial_exit_type = "0";

    public static String local_google_interstial_splash = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String local_google_interstial_splash_type = "0";
    public static String local_Interstitial = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String local_google_open_ads = "YOUR_ADMOB_APP_OPEN_ID";
    public static String local_google_interstial_exit = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String local_google_interstial_exit_type = "0";
    public static String local_google_interstial_type = "0";
    public static com.google.android.gms.ads.InterstitialAd interstitialAdExit;
    public static com.google.android.gms.ads.InterstitialAd interstitialAd;
    public static int animationBitmapsSize;
    /**
     * mLoadAds and NtiveCheck both start as "fb", and nothing in this class reads them.
     */
    public static String mLoadAds = "fb";
    public static String NtiveCheck = "fb";

    /**
     * front_native drives PreloadFrontNativeAd and PreloadFrontNativeAdExit, while inner_native
     * drives the two inner preloads and the exit-dialog preload; with both at "1",
     * PreloadFrontNativeAd calls fb_large_nativead and google_native_banner.
     */
    public static String front_native = "1";
    public static String inner_native = "1";



    /**
     * The null check is needed because a switch on a null String throws NullPointerException.
     * Codes: "1" loads FB large plus Google banner, "2" Google large plus FB small, "3" both FB,
     * "4" both Google; any other value loads nothing.
     */
    public static void PreloadFrontNativeAd() {

        if (Glob.front_native != null && !Glob.front_native.equals("") && Glob.nativeAd != null) {
            switch (front_native) {
                case "1": {
                    nativeAd.fb_large_nativead();
                    nativeAd.google_native_banner();
                }
                break;
                case "2": {
                    nativeAd.google_native_Large();
                    nativeAd.createAndLoadFBSmallNativeAd();
                }
                break;
                case "3": {
                    nativeAd.fb_large_nativead();
                    nativeAd.createAndLoadFBSmallNativeAd();
                }
                break;
                case "4": {
                    nativeAd.google_native_Large();
                    nativeAd.google_native_banner();
                }
                break;
                default: {
                }
                break;
            }
        }
    }
    /**
     * Runs only when front_native is non-empty and nativeAd is set; the calls are then chosen by
     * inner_native: "1" and "5" load the FB exit-dialog ad, "2" and "6" the Google one, "4" and
     * "7" both, "3" and other values nothing.
     */
    public static void PreloadFrontNativeAdExitDialog() {
        if (Glob.front_native != null && !Glob.front_native.equals("") && Glob.nativeAd != null) {
            switch (Glob.inner_native) {
                case "1": {
                    nativeAd.fb_large_nativeadExitDialog();
                }
                break;
                case "2": {
                    nativeAd.google_native_LargeExitDialog();
                }
                break;
                case "3": {
                }
                break;
                case "4": {
                    nativeAd.fb_large_nativeadExitDialog();
                    nativeAd.google_native_LargeExitDialog();
                }
                break;
                case "5": {
                    nativeAd.fb_large_nativeadExitDialog();
                }
                break;
                case "6": {
                    nativeAd.google_native_LargeExitDialog();
                }
                break;
                case "7": {
                    nativeAd.fb_large_nativeadExitDialog();
                    nativeAd.google_native_LargeExitDialog();
                }
                break;
                default: {
                }
                break;
            }
        }
    }

    /**
     * Maps the same four front_native codes to exit-screen loads, e.g. "2" calls
     * google_native_LargeExit and createAndLoadFBSmallNativeAdExit; other values load nothing.
     */
    public static void PreloadFrontNativeAdExit() {
        if (Glob.front_native != null && !Glob.front_native.equals("") && Glob.nativeAd != null) {
            switch (Glob.front_native) {
                case "1": {
                    nativeAd.fb_large_nativeadExit();
                    nativeAd.google_native_bannerExit();
                }
                break;
                case "2": {
                    nativeAd.google_native_LargeExit();
                    nativeAd.createAndLoadFBSmallNativeAdExit();
                }
                break;
                case "3": {
                    nativeAd.fb_large_nativeadExitDialog();
                    nativeAd.createAndLoadFBSmallNativeAdExit();
                }
                break;
                case "4": {
                    nativeAd.google_native_LargeExit();
                    nativeAd.google_native_bannerExit();
                }
                break;
                default: {
                }
                break;
            }
        }
    }

    /**
     * inner_native "1" and "5" load only the FB small ad, "2" and "6" only the Google banner, "4"
     * and "7" both, while "3" and unknown codes load nothing.
     */
    public static void PreloadInnerNativeAd() {
        if (Glob.inner_native != null && !Glob.inner_native.equals("") && Glob.nativeAd != null) {
            switch (Glob.inner_native) {
                case "1": {
                    nativeAd.createAndLoadFBSmallNativeAd();
                }
                break;
                case "2": {
                    nativeAd.google_native_banner();
                }
                break;
                case "3": {
                }
                break;
                case "4": {
                    nativeAd.createAndLoadFBSmallNativeAd();
                    nativeAd.google_native_banner();
                }
                break;
                case "5": {
                    nativeAd.createAndLoadFBSmallNativeAd();
                }
                break;
                case "6": {
                    nativeAd.google_native_banner();
                }
                break;
                case "7": {
                    nativeAd.createAndLoadFBSmallNativeAd();
                    nativeAd.google_native_banner();
                }
                break;
                default: {
                }
                break;
            }
        }
    }


    /**
     * Large-ad counterpart of PreloadInnerNativeAd: "1", "4" and "7" load both FB and Google large
     * ads, "2" and "6" Google only, "5" FB only, "3" nothing; case "1" starts the Google load
     * first.
     */
    public static void PreloadInnerNativeAdLarge() {
        if (Glob.inner_native != null && !Glob.inner_native.equals("") && Glob.nativeAd != null) {
            switch (Glob.inner_native) {
                case "1": {
                    System.out.println("G::DJDHF");
                    nativeAd.google_native_Large();
                    nativeAd.fb_large_nativead();
                }
                break;
                case "2": {
                    nativeAd.google_native_Large();
                }
                break;
                case "3": {
                }
                break;
                case "4": {
                    nativeAd.fb_large_nativead();
                    nativeAd.google_native_Large();
                }
                break;
                case "5": {
                    nativeAd.fb_large_nativead();
                }
                break;
                case "6": {
                    nativeAd.google_native_Large();
                }
                break;
                case "7": {
                    nativeAd.fb_large_nativead();
                    nativeAd.google_native_Large();
                }
                break;
                default: {
                }
                break;
            }
        }
    }

}
