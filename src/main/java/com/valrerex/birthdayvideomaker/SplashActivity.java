/*
 * Runs the splash screen. It starts the ad SDKs, fills Glob's static ad settings, preloads ads,
 * then waits 5 seconds and either shows a splash interstitial or moves on. The settings come from
 * the JSON reply at Glob._Start, or from Glob's local_ defaults when the device is offline or the
 * reply cannot be used. spalsh_interstial_type picks the network: "1" is Audience Network, "2" is
 * Google, and any other value skips the ad. For the chosen network, a per-network splash type of
 * "1" hands the ad to TestAdActivity instead of loading it here. Every path ends in init(), which
 * is reached from an ad's dismiss or error callback, the timer's fallback, or the TestAdActivity
 * result.
 */
package com.valrerex.birthdayvideomaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.valrerex.birthdayvideomaker.Ads.App;
import com.valrerex.birthdayvideomaker.Ads.AppOpenManager;
import com.valrerex.birthdayvideomaker.Ads.NativeAd;
import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.market.Glob;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Audience Network splash interstitial. It is set only on the type "1" path with
     * fb_interstial_spalsh_type not "1", or by FbAdReload. Otherwise it stays null, which is why
     * the timer checks for null before showing it.
     */
    private InterstitialAd fb_interstitialAd;
    /**
     * Google splash interstitial. It is set only on the type "2" path with
     * google_interstial_splash_type not "1", or by GoogleAdReload. It is null-checked before show
     * for the same reason.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Created before either settings path runs, because both offlinecall() and getSplashData()
        // call fb_load() and Google_load() on it. The offline-without-connection branch replaces
        // it with null.
        Glob.nativeAd = new NativeAd(this);
        AndroidNetworking.initialize(getApplicationContext());
        // The completion callback is empty, so nothing waits for the SDK to finish initializing.
        // The splash flow continues on the next lines.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(this);

        // With a connection the settings are fetched asynchronously and onCreate returns before
        // they arrive. Without one, a toast is shown and the local defaults are applied at once.
        if (Glob.isOnline(this)) {
            getSplashData();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
            offlinecall();
        }
    }


    /**
     * Applies fallback settings by copying each local_ default into its active Glob field. It then
     * fixes the splash choice to Audience Network ("1") with per-network type "0", so an ad is
     * loaded directly from fb_Interstitial_splash. It runs with no connection, and also after an
     * empty, malformed or failed server reply, when the device may still be online.
     */
    private void offlinecall() {
        Glob.fb_Native = Glob.local_fb_Native;
        Glob.fb_Native_Banner = Glob.local_fb_Native_Banner;
        Glob.fb_native_banner_exit_screen_first = Glob.local_fb_native_banner_exit_screen_first;
        Glob.fb_native_banner_exit_screen_second = Glob.local_fb_native_banner_exit_screen_second;
        Glob.fb_Interstitial_splash = Glob.local_fb_Interstitial_splash;
        Glob.fb_Intestitial = Glob.local_fb_Intestitial;
        Glob.fb_interstial_exit = Glob.local_fb_interstial_exit;
        // A per-network type of "0" means the interstitial is loaded and shown in this activity,
        // not through TestAdActivity.
        Glob.fb_interstial_spalsh_type = "0";
        Glob.fb_Interstitial_type = "0";
        Glob.fb_interstial_exit_type = "0";

        Glob.Native_Large = Glob.local_Native_Large;
        Glob.google_native_exit_screen_first = Glob.local_google_native_exit_screen_first;
        Glob.google_native_exit_screen_second = Glob.local_google_native_exit_screen_second;
        Glob.Native_Banner = Glob.local_Native_Banner;
        Glob.Rewarded_Video = Glob.local_Rewarded_Video;
        Glob.google_interstial_splash = Glob.local_google_interstial_splash;
        Glob.Interstitial = Glob.local_Interstitial;
        Glob.google_interstial_exit = Glob.local_google_interstial_exit;
        Glob.google_open_ads = Glob.local_google_open_ads;
        Glob.google_interstial_splash_type = "0";
        Glob.google_interstial_type = "0";
        Glob.google_interstial_exit_type = "0";


        Glob.google_native_large_exit_screen_first = Glob.local_google_native_large_exit_screen_first;
        Glob.google_native_large_exit_screen_second = Glob.local_google_native_large_exit_screen_second;
        Glob.fb_native_exit_screen_first = Glob.local_fb_native_exit_screen_first;
        Glob.fb_native_exit_screen_second = Glob.local_fb_native_exit_screen_second;

        // These fixed values stand in for the server's front_native, inner_native, priority and
        // interval settings. For example, ad_interval_time becomes "30" and both mLoadAds and
        // NtiveCheck become "fb".
        Glob.front_native = "1";
        Glob.inner_native = "1";
        Glob.interstitial_priority = "1";
        Glob.exit_interstial_type = "1";
        Glob.spalsh_interstial_type = "1";
        Glob.ad_interval_time = "30";
        Glob.mLoadAds = "fb";
        Glob.NtiveCheck = "fb";
        // The connection is checked again because this method is also reached from server
        // failures. Ads are preloaded only when a connection exists; otherwise the device just
        // waits 5 seconds and calls init().
        if (Glob.isOnline(this)) {
            Glob.nativeAd.fb_load();
            Glob.nativeAd.Google_load();
            Glob.PreloadInnerNativeAdLarge();
            Glob.PreloadFrontNativeAdExitDialog();
            // With the values set just above ("1" and "0"), this check reaches the direct Audience
            // Network load below.
            if (Glob.spalsh_interstial_type.equals("1")) {
                if (Glob.fb_interstial_spalsh_type.equals("1")) {
                    FUnctionAd_Load("");
                } else {

                    fb_interstitialAd = new InterstitialAd(this, Glob.fb_Interstitial_splash);
                    // Both dismissal and load error call init(). A successful load does nothing
                    // here, because the 5 second timer decides whether the ad is shown.
                    fb_interstitialAd.loadAd(fb_interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            init();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            init();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    }).build());
                }
            } else if (Glob.spalsh_interstial_type.equals("2")) {
                if (Glob.google_interstial_splash_type.equals("1")) {
                    FUnctionAd_Load("");
                } else {
                    // The Google interstitial is created and loaded, then its listener is
                    // attached. Closing the ad or failing to load it both call init().
                    interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                    interstitialAd.setAdUnitId(Glob.google_interstial_splash);
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            init();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            init();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }
            }
            // After 5 seconds this re-reads the Glob values as they are at that moment. If the
            // chosen interstitial has loaded it is shown, and its dismissal listener later calls
            // init(). If it has not loaded, init() is called directly. Example: type "2" with a
            // Google ad still loading at 5 s leads to init() at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The Handler is bound to the Looper of the thread that created it. Wrapping
                    // the body in runOnUiThread keeps the ad show and the activity start on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Glob.spalsh_interstial_type.equals("1")) {
                                if (Glob.fb_interstial_spalsh_type.equals("1")) {
                                    FUnctionAd_Load("");
                                } else {
                                    if (fb_interstitialAd != null && fb_interstitialAd.isAdLoaded()) {
                                        fb_interstitialAd.show();
                                    } else {
                                        init();
                                    }
                                }

                            } else if (Glob.spalsh_interstial_type.equals("2")) {
                                if (Glob.google_interstial_splash_type.equals("1")) {
                                    FUnctionAd_Load("");
                                } else {
                                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    } else {
                                        init();
                                    }
                                }
                            } else {
                                // Any splash type other than "1" or "2" skips the splash ad and
                                // goes straight to init().
                                init();
                            }
                        }
                    });

                }
            }, 5000);

        } else {
            // With no connection the native ad helper is dropped, and only the 5 second delay
            // stands before init().
            Glob.nativeAd = null;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }, 5000);
        }
    }

    /**
     * Fetches the ad settings from Glob._Start and expects a "data" array of objects. On an empty
     * body, a reply of another shape, an empty array or a network error it falls back to
     * offlinecall().
     */
    private void getSplashData() {
        // The JSONObject constructor, getJSONArray and getString all throw JSONException on a
        // missing key or a wrong type, and that exception leads to offlinecall(). If one element
        // lacks a key partway through, the fields assigned before it keep the server values.
        // offlinecall() then overwrites only the fields it covers.
        StringRequest request = new StringRequest(Request.Method.GET, Glob._Start, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each element overwrites the same Glob fields and starts its own ad load
                        // and 5 second timer. With more than one element, several timers run and
                        // init() can run several times. An empty array takes the offline values.
                        if (jsonArray.length() == 0) {
                            offlinecall();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Glob.fb_native_banner_exit_screen_first = jsonObject1.getString("fb_native_banner_exit_screen_first");
                            Glob.fb_native_banner_exit_screen_second = jsonObject1.getString("fb_native_banner_exit_screen_second");
                            Glob.google_native_exit_screen_first = jsonObject1.getString("google_native_exit_screen_first");
                            Glob.google_native_exit_screen_second = jsonObject1.getString("google_native_exit_screen_second");
                            Glob.fb_interstial_exit = jsonObject1.getString("fb_interstial_exit");
                            Glob.google_interstial_exit = jsonObject1.getString("google_interstial_exit");
                            Glob.google_interstial_splash = jsonObject1.getString("google_interstial_splash");
                            Glob.google_native_large_exit_screen_first = jsonObject1.getString("google_native_large_exit_screen_first");
                            Glob.google_native_large_exit_screen_second = jsonObject1.getString("google_native_large_exit_screen_second");
                            Glob.fb_native_exit_screen_first = jsonObject1.getString("fb_native_exit_screen_first");
                            Glob.fb_native_exit_screen_second = jsonObject1.getString("fb_native_exit_screen_second");
                            Glob.google_open_ads = jsonObject1.getString("google_open_ads");
                            Glob.fb_Interstitial_type = jsonObject1.getString("fb_Interstitial_type");
                            Glob.fb_interstial_exit_type = jsonObject1.getString("fb_interstial_exit_type");
                            Glob.google_interstial_splash_type = jsonObject1.getString("google_interstial_splash_type");
                            Glob.google_interstial_exit_type = jsonObject1.getString("google_interstial_exit_type");
                            Glob.google_interstial_type = jsonObject1.getString("google_interstial_type");

                            Glob.fb_Interstitial_splash = jsonObject1.getString("fb_Interstitial_splash");
                            Glob.fb_interstial_spalsh_type = jsonObject1.getString("fb_interstial_spalsh_type");
                            Glob.fb_Native = jsonObject1.getString("fb_native");
                            Glob.fb_Native_Banner = jsonObject1.getString("fb_native_banner");
                            Glob.fb_Intestitial = jsonObject1.getString("fb_Interstitial");
                            Glob.Interstitial = jsonObject1.getString("google_interstial");
                            Glob.Native_Large = jsonObject1.getString("google_native");
                            // Native_Large and Native_Banner both take the same "google_native"
                            // key from the reply.
                            Glob.Native_Banner = jsonObject1.getString("google_native");
                            Glob.Rewarded_Video = jsonObject1.getString("google_rewarded_video");
                            // Timer is fixed at "1000" rather than read from the reply, and only
                            // this online path sets it.
                            Glob.Timer = "1000";
                            Glob.front_native = jsonObject1.getString("front_native");
                            Glob.inner_native = jsonObject1.getString("inner_native");
                            Glob.interstitial_priority = jsonObject1.getString("interstitial_priority");
                            Glob.ad_interval_time = jsonObject1.getString("ad_interval_time");
                            // mLoadAds and NtiveCheck are forced to "fb" whatever the reply
                            // contains.
                            Glob.mLoadAds = "fb";
                            Glob.spalsh_interstial_type = jsonObject1.getString("spalsh_interstial_type");
                            Glob.exit_interstial_type = jsonObject1.getString("exit_interstial_type");
                            Glob.NtiveCheck = "fb";
                            // The preloads run only after every field for this element has been
                            // assigned, so they see the server values.
                            Glob.nativeAd.fb_load();
                            Glob.nativeAd.Google_load();
                            Glob.PreloadInnerNativeAdLarge();
                            Glob.PreloadFrontNativeAdExitDialog();
                            AppOpenManager appOpenManager = new AppOpenManager(App.getInstance());

                            // The same branch as the offline path, but driven by server values.
                            // Example: spalsh_interstial_type "2" with
                            // google_interstial_splash_type "0" loads a Google ad with the
                            // google_interstial_splash unit.
                            if (Glob.spalsh_interstial_type.equals("1")) {
                                if (Glob.fb_interstial_spalsh_type.equals("1")) {
                                    FUnctionAd_Load("");
                                } else {
                                    fb_interstitialAd = new InterstitialAd(SplashActivity.this, Glob.fb_Interstitial_splash);
                                    fb_interstitialAd.loadAd(fb_interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            init();
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            init();
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {

                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }
                                    }).build());
                                }
                            } else if (Glob.spalsh_interstial_type.equals("2")) {
                                if (Glob.google_interstial_splash_type.equals("1")) {
                                    FUnctionAd_Load("");
                                } else {
                                    interstitialAd = new com.google.android.gms.ads.InterstitialAd(SplashActivity.this);
                                    interstitialAd.setAdUnitId(Glob.google_interstial_splash);
                                    interstitialAd.loadAd(new AdRequest.Builder().build());
                                    interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            init();
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            super.onAdFailedToLoad(loadAdError);
                                            init();
                                        }

                                        @Override
                                        public void onAdOpened() {
                                            super.onAdOpened();
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                        }
                                    });
                                }
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (Glob.spalsh_interstial_type.equals("1")) {
                                                if (Glob.fb_interstial_spalsh_type.equals("1")) {
                                                    FUnctionAd_Load("");
                                                } else {
                                                    if (fb_interstitialAd != null && fb_interstitialAd.isAdLoaded()) {
                                                        fb_interstitialAd.show();
                                                    } else {
                                                        // Debug output on the fallback path, written to
                                                        // standard output.
                                                        System.out.println("AA: else-InternetON");
                                                        init();
                                                    }
                                                }
                                            } else if (Glob.spalsh_interstial_type.equals("2")) {
                                                if (Glob.google_interstial_splash_type.equals("1")) {
                                                    FUnctionAd_Load("");
                                                } else {
                                                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                                                        interstitialAd.show();
                                                    } else {
                                                        init();
                                                    }
                                                }
                                            } else {
                                                init();
                                            }
                                        }
                                    });

                                }
                            }, 5000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        offlinecall();
                    }
                } else {
                    offlinecall();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                offlinecall();
            }
        });
        // A new request queue is created for this single request. Volley delivers the listener
        // callbacks on the main thread.
        Volley.newRequestQueue(SplashActivity.this).add(request);
    }

    /**
     * Single exit from the splash. It opens HomeActivity when UtilityClass reports location
     * permission, and otherwise opens the permission screen. The activity does not call finish()
     * here, so it stays in the back stack. Each call starts a new activity.
     */
    private void init() {
        if (UtilityClass.isLocationPermissionGranted(SplashActivity.this)) {
            Intent splashIntent = new Intent(SplashActivity.this, HomeActivity.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(splashIntent);
        } else {
            PermissionActivity.openPermissionScreen(SplashActivity.this);
        }
    }

    /**
     * All shown callers pass an empty string for where. The extras mark this as a splash ad and
     * not an exit ad, and request code 1000 routes the result back to init().
     */
    private void FUnctionAd_Load(String where) {
        Intent i = new Intent(this, TestAdActivity.class);
        i.putExtra("where", where);
        i.putExtra("issplash", true);
        i.putExtra("isexit", false);
        startActivityForResult(i, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read before requestCode is checked; a result delivered with no Intent reads
        // null. The value read is never used.
        String where = data == null ? null : data.getStringExtra("where");
        // Any result code for request 1000, including a cancel, proceeds to init().
        if (requestCode == 1000) {
            init();
        }
    }

    /**
     * Unlike the splash-time load, this shows the Google interstitial as soon as it loads instead
     * of waiting for the timer. A close or a load failure calls init().
     */
    public void GoogleAdReload() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(SplashActivity.this);
        interstitialAd.setAdUnitId(Glob.google_interstial_splash);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                init();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                init();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    /**
     * Loads the Audience Network splash interstitial and shows it as soon as it loads. Dismissal
     * or error calls init().
     */
    public void FbAdReload() {
        fb_interstitialAd = new InterstitialAd(SplashActivity.this, Glob.fb_Interstitial_splash);
        fb_interstitialAd.loadAd(fb_interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                init();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                init();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                fb_interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
    }
}
