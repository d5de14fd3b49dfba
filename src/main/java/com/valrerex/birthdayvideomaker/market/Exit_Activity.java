/*
 * Runs an exit-confirmation screen that fills two native ad slots, offers a five-star rating row
 * and an in-app review prompt, and shows an interstitial before handing over to ExitActivity.
 * onCreate reads Glob.front_native to choose which network fills the large slot and which fills
 * the small one. It either loads those ads itself, with each network falling back to the other, or
 * passes the containers to Glob.nativeAd. Pressing "yes" enters FUnctionAd_Exit, which shows the
 * non-cancelable AdDialog and goes through an already-loaded interstitial, a fresh load, or
 * TestAdActivity. Close callbacks dismiss the dialog and call initcall(), which replaces the task
 * with ExitActivity; failures either do the same or hand over to the other network's interstitial.
 * The where field carries the caller's tag across these asynchronous callbacks.
 */
package com.valrerex.birthdayvideomaker.market;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.SharedPrefs;
import com.valrerex.birthdayvideomaker.TestAdActivity;

import java.util.ArrayList;
import java.util.List;

public class Exit_Activity extends AppCompatActivity {
    /**
     * Log tag used by the small native banner listener.
     */
    protected static final String TAG = Exit_Activity.class.getSimpleName();

    /**
     * Exit tag saved by FUnctionAd_Exit and FUnctionAd_Load so that interstitial callbacks, which
     * run after those methods return, can pass it to initcall(); it stays empty until "yes" is
     * pressed.
     */
    String where = "";

    /**
     * Google interstitial built anew by each Google_load_exit call; keeping it in a field lets
     * onAdLoaded show the same instance it loaded.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Facebook interstitial built anew by fb_load_exit or fb_load_priority_exit; each call
     * replaces the previous instance.
     */
    private InterstitialAd fb_interstitialAd;
    private ViewGroup adView_fads_top;
    /**
     * Large-ad slot filled by fb_large_nativead, or handed to Glob.nativeAd together with
     * nativeAdContainer.
     */
    private NativeAdLayout native_fad_container;
    /**
     * Small-banner slot that reloadAdContainer clears and renders the Facebook banner into.
     */
    private ViewGroup mNativeAdContainer_fads;
    /**
     * Large-ad slot for the Google native ad; google_native_Large replaces its children on each
     * load.
     */
    private LinearLayout nativeAdContainer;
    private LinearLayout adView_gads_top;
    /**
     * Small-banner slot for the Google native banner; google_native_banner replaces its children
     * on each load.
     */
    private LinearLayout adView_gads;
    private RelativeLayout rate;
    SharedPrefs sharedPrefs;
    /**
     * Loading dialog shown by FUnctionAd_Exit while an interstitial is fetched; the ad callbacks
     * and onActivityResult dismiss it before moving on to initcall().
     */
    private Dialog AdDialog;
    private RelativeLayout layout_top;
    /**
     * Facebook large native ad; its onAdLoaded compares the delivered ad to this field and ignores
     * any other instance.
     */
    private NativeAd nativeAd;
    /**
     * View inflated from R.layout.native_ad that holds the Facebook large ad's assets.
     */
    private LinearLayout adView;
    private Animation zoomin;
    private Animation zoomout;
    private ImageView img_rate;
    /**
     * ARGB colors copied into the m*Color fields and applied to the rendered small Facebook
     * banner.
     */
    private static final int COLOR_CTA_BLUE_BG = 0xff4080ff;
    private static final int COLOR_DARK_GRAY = 0xff4e5665;
    private static final int COLOR_LIGHT_GRAY = 0xff90949c;
    /**
     * Set at the start of createAndLoadFBSmallNativeAd and read later by reloadAdContainer, so
     * that method must run before any render.
     */
    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mLinkColor;
    private int mContentColor;
    private int mCtaBgColor;
    /**
     * Template height passed to NativeBannerAdView.render.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;
    /**
     * Small Facebook banner; reloadAdContainer renders it only once isAdLoaded() is true.
     */
    private NativeBannerAd mNativeBannerAd;
    NativeBannerAd mNativeBannerAdTop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is set through Glob before super.onCreate, as the very first step of
        // creation.
        Glob.setOrientation(this);
        super.onCreate(savedInstanceState);
        // Title removal is requested before setContentView, because window features must be
        // requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit_e);
        // The window spans the full width but only wraps its content vertically.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharedPrefs = new SharedPrefs(Exit_Activity.this);

        // Built once here and reused on every "yes" press. setCancelable(false) keeps Back and
        // outside taps from closing it, so only ad callbacks or onActivityResult dismiss it.
        AdDialog = new Dialog(this);

        AdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AdDialog.setCancelable(false);
        AdDialog.setContentView(R.layout.ad_load_dialog);

        // "Yes" runs the interstitial flow, which ends in initcall(); "No" and Back just finish
        // this activity with no ad.
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FUnctionAd_Exit("yes");
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty or missing route value becomes "1", so FUnctionAd_Exit and FUnctionAd_Load
        // always switch on a non-null string.
        if (Glob.exit_interstial_type == null || Glob.exit_interstial_type.equals("")) {
            Glob.exit_interstial_type = "1";
        }
        // The same defaulting applies to front_native; "1" and any unknown value both select a
        // Facebook large ad with a Google small banner.
        if (Glob.front_native == null || Glob.front_native.equals("")) {
            Glob.front_native = "1";
        }
        layout_top = findViewById(R.id.layout_top);


        native_fad_container = findViewById(R.id.native_fad_container);
        nativeAdContainer = findViewById(R.id.native_gad_container);


        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);

        // Offline, no native ad is requested and both slots stay as inflated. Mapping of
        // front_native to large and small: "1" and default give Facebook plus Google, "2" gives
        // Google plus Facebook, "3" uses Facebook for both, and "4" uses Google for both. When
        // Glob.nativeAd exists, the containers go to it instead of loading here.
        if (Glob.isOnline(Exit_Activity.this)) {
            switch (Glob.front_native) {
                case "1":
                    // Each case is wrapped, so an exception during ad setup is printed and
                    // onCreate still goes on to the rating row and the review prompt.
                    try {
                        if (Glob.nativeAd == null) {
                            fb_large_nativead();
                            google_native_banner();

                        } else {
                            Glob.nativeAd.setFbNativeAdExitDialog(native_fad_container, nativeAdContainer);
                            Glob.nativeAd.setGoogleNativeBannerAdExitDialog(adView_gads);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "2":
                    try {


                        if (Glob.nativeAd == null) {
                            google_native_Large();
                            createAndLoadFBSmallNativeAd();
                        } else {
                            Glob.nativeAd.setGoogleNativeAdExitDialog(nativeAdContainer, native_fad_container);
                            Glob.nativeAd.setFbNativeBannerAdExitDialog(mNativeAdContainer_fads);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "3":
                    try {
                        if (Glob.nativeAd == null) {
                            fb_large_nativead();
                            createAndLoadFBSmallNativeAd();
                        } else {
                            Glob.nativeAd.setFbNativeAdExitDialog(native_fad_container, nativeAdContainer);
                            Glob.nativeAd.setFbNativeBannerAdExitDialog(mNativeAdContainer_fads);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "4":
                    try {
                        if (Glob.nativeAd == null) {
                            google_native_Large();
                            google_native_banner();
                        } else {
                            Glob.nativeAd.setGoogleNativeAdExitDialog(nativeAdContainer, native_fad_container);
                            Glob.nativeAd.setGoogleNativeBannerAdExitDialog(adView_gads);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    try {
                        if (Glob.nativeAd == null) {
                            fb_large_nativead();
                            google_native_banner();
                        } else {
                            Glob.nativeAd.setFbNativeAdExitDialog(native_fad_container, nativeAdContainer);
                            Glob.nativeAd.setGoogleNativeBannerAdExitDialog(adView_gads);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Runs only when Glob.nativeAd supplied the ads above, after its views were placed, and
        // only while online.
        if (Glob.nativeAd != null && Glob.isOnline(Exit_Activity.this)) {
            Glob.PreloadFrontNativeAdExit();
        }


        // Tapping star N paints stars 1..N selected and the rest unselected; for example, star 3
        // gives three filled and two empty. Only stars 4 and 5 also open the store page through
        // getRating().
        ImageView star_1 = findViewById(R.id.star_1);
        ImageView star_2 = findViewById(R.id.star_2);
        ImageView star_3 = findViewById(R.id.star_3);
        ImageView star_4 = findViewById(R.id.star_4);
        ImageView star_5 = findViewById(R.id.star_5);

        star_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_1);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_unselected).into(star_2);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_unselected).into(star_3);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_unselected).into(star_4);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_unselected).into(star_5);
            }
        });

        star_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_1);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_2);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_unselected).into(star_3);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_unselected).into(star_4);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_unselected).into(star_5);

            }
        });

        star_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_1);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_2);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_3);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_unselected).into(star_4);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_unselected).into(star_5);
            }
        });

        star_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_1);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_2);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_3);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_4);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_unselected).into(star_5);
                // A four-star tap goes on to the store listing; taps on stars 1 to 3 stop after
                // the repaint.
                getRating();

            }
        });
        star_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_1);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_2);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_3);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_4);
                Glide.with(Exit_Activity.this).load(R.drawable.ic_star_selected).into(star_5);
                getRating();

            }
        });

        // The review prompt is requested on every creation of this screen, independent of the star
        // row.
        showInappReview();

    }

    /**
     * Requests review info from Play Core and launches the review flow over this activity only
     * when that request succeeds. A failed request is dropped without notice. The flow's
     * completion listener is empty, so nothing here depends on whether a review was left or
     * whether a dialog appeared.
     */
    public void showInappReview() {
        ReviewManager manager = ReviewManagerFactory.create(Exit_Activity.this);
        Task<ReviewInfo> task = manager.requestReviewFlow();
        task.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                ReviewInfo reviewInfo = task1.getResult();
                Task<Void> flow = manager.launchReviewFlow(Exit_Activity.this, reviewInfo);
                flow.addOnCompleteListener(task2 ->
                {

                });
            }
        });
    }


    /**
     * Opens this app's store listing by package name. The market: scheme is tried first; if no
     * installed app handles it, startActivity throws ActivityNotFoundException and the same
     * listing opens as a web URL instead. Offline, only a toast is shown.
     */
    private void getRating() {
        if (Glob.isOnline(Exit_Activity.this)) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent myAppLinkToMarket = new Intent(
                    Intent.ACTION_VIEW, uri);
            // NO_HISTORY drops the store screen from the back stack once it is left, and
            // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task rather than inside this
            // one.
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + getPackageName())));
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back closes the screen directly, bypassing the interstitial and ExitActivity, just like the
     * "no" button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Loads the small Facebook native banner for mNativeAdContainer_fads. Colors are stored first
     * because reloadAdContainer reads them when the banner arrives. The placement id is Glob's
     * configured value, or the local default when that is null or empty. The listener's onError
     * calls google_native_banner(), whose own failure path calls this method again, so each
     * network's failure hands the slot to the other.
     */
    private void createAndLoadFBSmallNativeAd() {
        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;


        if (Glob.fb_native_banner_exit_screen_first != null && !Glob.fb_native_banner_exit_screen_first.equals("")) {
            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_native_banner_exit_screen_first);
        } else {
            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.local_fb_native_banner_exit_screen_first);
        }

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.d(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.d(TAG, "onError");
                google_native_banner();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad that is not the current mNativeBannerAd, for
                // example one replaced by a later call of this method.
                if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                    return;
                }
                reloadAdContainer();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "onLoggingImpression");
            }
        };


        mNativeBannerAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener);
        mNativeBannerAd.loadAd();

    }

    /**
     * Renders the loaded banner with the stored colors and the HEIGHT_120 template into
     * mNativeAdContainer_fads, removing any earlier view first so repeated loads do not stack. It
     * returns without change when the banner is missing or not yet loaded.
     */
    private void reloadAdContainer() {
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }

        // Add the Ad view into the ad container.


        mNativeAdContainer_fads.removeAllViews();

        NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                .setBackgroundColor(mAdBackgroundColor)
                .setTitleTextColor(mTitleColor)
                .setDescriptionTextColor(mContentColor)
                .setButtonBorderColor(mCtaBgColor)
                .setButtonTextColor(mLinkColor)
                .setButtonColor(mCtaBgColor);

        View adView =
                NativeBannerAdView.render(this, mNativeBannerAd, mViewType, attributes);

        mNativeAdContainer_fads.addView(adView, 0);
        // Color 0 is fully transparent, so the container adds no backdrop of its own behind the
        // rendered banner.
        mNativeAdContainer_fads.setBackgroundColor(0);

    }

    /**
     * Loads a Google native ad for the small slot adView_gads, using the configured unit id or the
     * local default when it is null or empty. A loaded ad is inflated from
     * R.layout.google_native_banner and filled by populateAppInstallAdView, and it replaces the
     * slot's children. A failed load hands over to createAndLoadFBSmallNativeAd().
     */
    private void google_native_banner() {


        AdLoader.Builder builder;
        if (Glob.google_native_exit_screen_first != null && !Glob.google_native_exit_screen_first.equals("")) {
            builder = new AdLoader.Builder(Exit_Activity.this, Glob.google_native_exit_screen_first);
        } else {
            builder = new AdLoader.Builder(Exit_Activity.this, Glob.local_google_native_exit_screen_first);
        }
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
                        populateAppInstallAdView(unifiedNativeAd, unifiedNativeAdView);
                        adView_gads.removeAllViews();
                        adView_gads.addView(unifiedNativeAdView);

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);

                        createAndLoadFBSmallNativeAd();

                    }
                })
                .build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Binds the banner layout's headline, body, action and icon views to the ad view before
     * reading them, so the getters below return those views. A missing body or call-to-action
     * turns its view INVISIBLE, which keeps its space, while a missing icon is GONE and frees its
     * space. Exceptions while filling are printed, and setNativeAd still runs afterwards.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));
        try {

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }


            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }


            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {

                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Registration comes last, after the asset views have been filled.
        adView.setNativeAd(nativeAd);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }





    /**
     * Shared end of the exit paths: starts ExitActivity and finishes this screen. NEW_TASK with
     * CLEAR_TASK clears the task that ExitActivity starts in, so Back from it cannot return to
     * earlier screens, and EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
     */
    public void initcall(String where) {

        Intent intent = new Intent(Exit_Activity.this, ExitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 belongs to the TestAdActivity launch in FUnctionAd_Load. The loading
        // dialog is closed; without returned data, this screen stays open.
        if (requestCode == 1000) {
            if (AdDialog != null)
                AdDialog.dismiss();
            if (data != null) {
                initcall(data.getStringExtra("where"));
            }
        }
    }

    /**
     * Delegates ad display to TestAdActivity when online, and goes straight to initcall() when
     * offline. The AdDialog that FUnctionAd_Exit already showed is dismissed when the ad screen
     * returns (onActivityResult).
     */
    private void FUnctionAd_Load(String where) {

        // Same defaults as in FUnctionAd_Exit: the route falls back to "1" and both sub-types fall
        // back to "0", so later equals() calls never see null.
        if (Glob.exit_interstial_type == null || Glob.exit_interstial_type.equals("")) {
            Glob.exit_interstial_type = "1";
        }
        if (Glob.fb_interstial_exit_type == null || Glob.fb_interstial_exit_type.equals("")) {
            Glob.fb_interstial_exit_type = "0";
        }
        if (Glob.google_interstial_exit_type == null || Glob.google_interstial_exit_type.equals("")) {
            Glob.google_interstial_exit_type = "0";
        }
        this.where = where;

        if (Glob.isOnline(Exit_Activity.this)) {
            Intent intent = new Intent(Exit_Activity.this, TestAdActivity.class);
            intent.putExtra("where", where);
            intent.putExtra("issplash", false);
            intent.putExtra("isexit", true);
            // issplash false and isexit true are passed for TestAdActivity to read, and request
            // code 1000 routes its result back to onActivityResult.
            startActivityForResult(intent, 1000);
        } else {
            initcall(where);
        }
    }


    /**
     * Loads the large Facebook native ad into native_fad_container, using the configured placement
     * id or the local default when it is null or empty. The listener's onError hands the slot to
     * google_native_Large(), whose own failure path calls this method again.
     */
    public void fb_large_nativead() {

        if (Glob.fb_native_exit_screen_first != null && !Glob.fb_native_exit_screen_first.equals("")) {
            nativeAd = new NativeAd(this, Glob.fb_native_exit_screen_first);
        } else {
            nativeAd = new NativeAd(this, Glob.local_fb_native_exit_screen_first);
        }


        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                google_native_Large();
            }

            @Override
            public void onAdLoaded(final Ad ad) {

                // Callbacks for any NativeAd other than the one now stored in nativeAd are
                // ignored; only the current instance is drawn.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }


                // Clears any earlier view registration on this ad before
                // registerViewForInteraction binds it to the new layout below.
                nativeAd.unregisterView();

                LayoutInflater inflater = LayoutInflater.from(Exit_Activity.this);
                // Inflated with attachToRoot false so the container's layout params apply, and
                // then added explicitly.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad, native_fad_container, false);
                native_fad_container.addView(adView);


                // Looked up through the activity rather than adView, so the first
                // ad_choices_container anywhere in the hierarchy is used; it is cleared and the
                // AdOptionsView is placed at index 0.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                com.facebook.ads.AdOptionsView adOptionsView = new com.facebook.ads.AdOptionsView(Exit_Activity.this, nativeAd, native_fad_container);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);


                MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // The call-to-action button goes INVISIBLE when the ad has none, which keeps the
                // card's layout in place; its text is set either way.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Only the title and the call-to-action button are clickable; the media and icon
                // views are passed to registerViewForInteraction separately.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener);

        nativeAd.loadAd();
    }

    /**
     * Loads a Google native ad for the large slot nativeAdContainer, using the configured unit id
     * first and the local default otherwise. A loaded ad is inflated from R.layout.google_native
     * and filled by populateUnifiedNativeAdView, and it replaces the slot's children. A failed
     * load turns to fb_large_nativead().
     */
    private void google_native_Large() {
        AdLoader.Builder builder;
        if (Glob.google_native_large_exit_screen_first != null && !Glob.google_native_large_exit_screen_first.equals("")) {
            builder = new AdLoader.Builder(Exit_Activity.this, Glob.google_native_large_exit_screen_first);
        } else {
            builder = new AdLoader.Builder(Exit_Activity.this, Glob.local_google_native_large_exit_screen_first);
        }
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {


                        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);


                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(unifiedNativeAdView);

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);

                        fb_large_nativead();

                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills the full Google native layout. Headline, body and call-to-action text are set without
     * null checks, and the media view receives the ad's media content. Icon, price and store are
     * optional: a null icon is GONE, while a null price or store is INVISIBLE and keeps its space.
     * setNativeAd runs last, after every asset is in its view.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);


        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        adView.setNativeAd(nativeAd);
    }


    /**
     * Fresh Google interstitial load, used when no loaded one is available. The ad is shown as
     * soon as it loads. Closing it, or a failed load, dismisses AdDialog and calls initcall() with
     * the stored where field, so a failure still completes the exit. Nothing further is tried
     * after this method.
     */
    public void Google_load_exit(String where) {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Glob.google_interstial_exit != null && !Glob.google_interstial_exit.equals("")) {
            interstitialAd.setAdUnitId(Glob.google_interstial_exit);
        } else {
            interstitialAd.setAdUnitId(Glob.local_google_interstial_exit);
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (AdDialog != null)
                    AdDialog.dismiss();
                initcall(Exit_Activity.this.where);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("onError: ", "fffffggg");
                if (AdDialog != null) {
                    AdDialog.dismiss();
                }
                initcall(Exit_Activity.this.where);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shown straight from the load callback, while AdDialog is still up beneath it.
                interstitialAd.show();
            }
        });
    }


    /**
     * Fresh Facebook interstitial load for route "1" and the default route. It is shown as soon as
     * it loads, and dismissing it dismisses AdDialog and calls initcall(). On error it does not
     * finish the exit itself but falls back to Google_load_exit(), so the dialog stays up until
     * that Google load closes or fails.
     */
    public void fb_load_exit(String where) {

        if (Glob.fb_interstial_exit != null && !Glob.fb_interstial_exit.equals("")) {
            fb_interstitialAd = new InterstitialAd(Exit_Activity.this, Glob.fb_interstial_exit);
        } else {
            fb_interstitialAd = new InterstitialAd(Exit_Activity.this, Glob.local_fb_interstial_exit);
        }
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {


            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("onError: ", "ooo");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (AdDialog != null)
                    AdDialog.dismiss();
                initcall(Exit_Activity.this.where);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("onError: ", "fffff");
                Google_load_exit(where);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                fb_interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("onError: ", "ggg");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("onError: ", "hhh");
            }


        };

        // The load starts here, with the config that attaches these callbacks.
        fb_interstitialAd.loadAd(fb_interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener).build());
    }

    /**
     * Same load as fb_load_exit, used by the alternating route "3". Only onError differs: it
     * dismisses AdDialog and calls initcall() directly instead of trying Google, so a failed
     * Facebook turn in the alternation never shows a Google ad.
     */
    public void fb_load_priority_exit(String where) {

        if (Glob.fb_interstial_exit != null && !Glob.fb_interstial_exit.equals("")) {
            fb_interstitialAd = new InterstitialAd(Exit_Activity.this, Glob.fb_interstial_exit);
        } else {
            fb_interstitialAd = new InterstitialAd(Exit_Activity.this, Glob.local_fb_interstial_exit);
        }
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {


            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (AdDialog != null)
                    AdDialog.dismiss();

                initcall(Exit_Activity.this.where);
            }


            @Override
            public void onError(Ad ad, AdError adError) {
                if (AdDialog != null)
                    AdDialog.dismiss();

                initcall(Exit_Activity.this.where);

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


        };

        // The load starts here, with the config that attaches these callbacks.
        fb_interstitialAd.loadAd(fb_interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener).build());
    }


    /**
     * Entry point for the "yes" button. Offline, it goes straight to initcall(). Online, it shows
     * AdDialog and picks the interstitial route from exit_interstial_type: "1" and unknown values
     * use Facebook, "2" uses Google, and "3" alternates between the two on each call. For each
     * network, a sub-type of "1" hands the ad off to TestAdActivity.
     */
    public void FUnctionAd_Exit(String where) {


        // These defaults guard the equals() calls below: route "1", and sub-type "0", which loads
        // the interstitial here rather than handing it to TestAdActivity.
        if (Glob.exit_interstial_type == null || Glob.exit_interstial_type.equals("")) {
            Glob.exit_interstial_type = "1";
        }

        if (Glob.fb_interstial_exit_type == null || Glob.fb_interstial_exit_type.equals("")) {
            Glob.fb_interstial_exit_type = "0";
        }
        if (Glob.google_interstial_exit_type == null || Glob.google_interstial_exit_type.equals("")) {
            Glob.google_interstial_exit_type = "0";
        }

        // Stored before any ad starts, because the close and failure callbacks read this field
        // rather than the parameter.
        this.where = where;

        if (Glob.isOnline(Exit_Activity.this)) {
            switch (Glob.exit_interstial_type) {
                case "1":

                    // The dialog is shown before the ad route starts; that route's callbacks, or
                    // onActivityResult after the TestAdActivity hand-off, dismiss it.
                    if (AdDialog != null)
                        AdDialog.show();
                    if (Glob.fb_interstial_exit_type.equals("1")) {


                        FUnctionAd_Load(where);
                    } else {

                        FbInterstitialShow(where);


                    }
                    break;
                case "2":

                    if (AdDialog != null)
                        AdDialog.show();
                    if (Glob.google_interstial_exit_type.equals("1")) {

                        FUnctionAd_Load(where);
                    } else {

                        GoogleInterstitialShow(where);

                    }
                    break;
                case "3":

                    if (AdDialog != null)
                        AdDialog.show();

                    // Glob.mLoadAds is flipped before loading, so the next call takes the other
                    // network even if this one fails. Example: with "fb" stored, this call uses
                    // Facebook through the priority variant, which has no Google fallback, and
                    // stores "google"; the next call uses Google and stores "fb". Any value other
                    // than "fb" counts as Google.
                    if (Glob.mLoadAds.equals("fb")) {
                        if (AdDialog != null)
                            AdDialog.show();
                        Glob.mLoadAds = "google";
                        if (Glob.fb_interstial_exit_type.equals("1")) {

                            FUnctionAd_Load(where);
                        } else {
                            FbInterstitialPriorityShow(where);

                        }
                    } else {
                        if (AdDialog != null)
                            AdDialog.show();

                        Glob.mLoadAds = "fb";
                        if (Glob.google_interstial_exit_type.equals("1")) {

                            FUnctionAd_Load(where);
                        } else {
                            GoogleInterstitialShow(where);

                        }
                    }

                    break;
                // Unknown route values behave exactly like "1".
                default:

                    if (AdDialog != null)
                        AdDialog.show();

                    if (Glob.fb_interstial_exit_type.equals("1")) {

                        FUnctionAd_Load(where);
                    } else {
                        FbInterstitialShow(where);


                    }
                    break;
            }

        } else {
            // Offline, the exit skips the ads and goes straight to ExitActivity.
            initcall(where);
        }

    }

    /**
     * Uses the interstitial held in Glob.fb_interstitialAdExit when it reports isAdLoaded();
     * otherwise it starts a fresh load through fb_load_exit(). The listener's dismiss path
     * dismisses AdDialog, calls Glob.nativeAd.fb_load_exit() and then initcall(), and its error
     * path moves on to GoogleInterstitialShow().
     */
    public void FbInterstitialShow(String where) {
        if (Glob.fb_interstitialAdExit != null && Glob.fb_interstitialAdExit.isAdLoaded()) {
            System.out.println("IIIIIII :: true");

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("onError: ", "fffff");
                    GoogleInterstitialShow(where);

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("onError: ", "ggg");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("onError: ", "hhh");
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("onError: ", "ooo");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (AdDialog != null)
                        AdDialog.dismiss();
                    Glob.nativeAd.fb_load_exit();
                    initcall(Exit_Activity.this.where);

                }
            };
            Glob.fb_interstitialAdExit.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener);
            Glob.fb_interstitialAdExit.show();
        } else {
            System.out.println("IIIIIII :: false");
            fb_load_exit(where);

        }
    }

    /**
     * Variant for route "3": shows Glob.fb_interstitialAdExit if it is loaded, and otherwise loads
     * through fb_load_priority_exit(). Unlike FbInterstitialShow, its error path ends the exit at
     * once instead of trying Google, which matches the one-network-per-turn alternation in
     * FUnctionAd_Exit.
     */
    public void FbInterstitialPriorityShow(String where) {
        if (Glob.fb_interstitialAdExit != null && Glob.fb_interstitialAdExit.isAdLoaded()) {

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {

                    if (AdDialog != null)
                        AdDialog.dismiss();

                    initcall(Exit_Activity.this.where);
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (AdDialog != null)
                        AdDialog.dismiss();

                    Glob.nativeAd.fb_load_exit();
                    initcall(Exit_Activity.this.where);

                }
            };
            Glob.fb_interstitialAdExit.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener);
            Glob.fb_interstitialAdExit.show();
        } else {
            fb_load_priority_exit(where);

        }
    }

    /**
     * Shows Glob.interstitialAdExit when isLoaded() is true, after attaching a listener whose
     * close and failure paths both dismiss AdDialog, call Glob.nativeAd.Google_load_exit() and
     * then initcall(). When no loaded ad is held, it starts a fresh load with Google_load_exit(),
     * which has no further fallback.
     */
    public void GoogleInterstitialShow(String where) {
        if (Glob.interstitialAdExit != null && Glob.interstitialAdExit.isLoaded()) {

            // The listener is set before show(), so the close callback of this showing reaches it.
            Glob.interstitialAdExit.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (AdDialog != null)
                        AdDialog.dismiss();
                    Glob.nativeAd.Google_load_exit();
                    initcall(Exit_Activity.this.where);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    if (AdDialog != null)
                        AdDialog.dismiss();
                    Glob.nativeAd.Google_load_exit();
                    initcall(Exit_Activity.this.where);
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
            Glob.interstitialAdExit.show();
        } else {
            Google_load_exit(where);

        }
    }
}
