/*
 * Runs the market screen. onCreate picks an ad network for a native banner and requests the app
 * list from Glob.Service_Link. onResponse parses the reply into InterAdsModel entries appended to
 * the shared Glob.Big_native list. The first four entries feed the top pager's four fragments
 * through AppPagerAdapter, and entries from index 4 on fill a three-column grid through
 * MarketAdapter. Ad loading is a chain of fallbacks: a failed Facebook native banner leads to a
 * Google unified native ad, whose failure leads to one last Facebook attempt whose error handler
 * does nothing.
 */
package com.valrerex.birthdayvideomaker.market;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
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
import com.google.gson.Gson;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.webservice.WebCallType;
import com.valrerex.birthdayvideomaker.webservice.WebRequest;
import com.valrerex.birthdayvideomaker.webservice.WebResponseListener;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketActivity extends AppCompatActivity implements WebResponseListener {
    Gson gson;
    AutoScrollViewPager autoScrollViewPager;
    WebRequest webRequest;
    RecyclerView recyclerView;
    /**
     * Holds the entries from index 4 on. It is cleared and refilled on each GET_APP reply, then
     * handed to a new MarketAdapter.
     */
    public ArrayList<InterAdsModel> interadsarrayList = new ArrayList<>();

    protected static final String TAG = "MarketActivity";

    /**
     * Container for rendered Facebook banners; Google ads go into adView_gads instead.
     */
    private ViewGroup mNativeAdContainer_fads;

    private NativeBannerAd mNativeBannerAd;

    /**
     * The five colour fields form the palette set by both Facebook loaders and read by
     * reloadAdContainer when it renders.
     */
    private int mAdBackgroundColor;

    private int mTitleColor;

    private int mContentColor;

    private int mCtaBgColor;

    private int mLinkColor;

    /**
     * Size template passed to NativeBannerAdView.render.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;

    private LinearLayout adView_gads;


    /**
     * ARGB values with full alpha in the top byte (0xff).
     */
    private static final int COLOR_CTA_BLUE_BG = 0xff4080ff;
    private static final int COLOR_LIGHT_GRAY = 0xff90949c;
    private static final int COLOR_DARK_GRAY = 0xff4e5665;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Glob.setOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        webRequest = new WebRequest(this);
        gson = new Gson();

        autoScrollViewPager = findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.recycler_view);


        // An unset choice defaults to "1", the Facebook-first path.
        if (Glob.inner_native == null || Glob.inner_native.equals("")) {
            Glob.inner_native = "1";
        }

        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);


        // Offline, no ad is requested at all; the app list request below is made either way.
        if (Glob.isOnline(MarketActivity.this)) {

            // "1" and any unknown value load Facebook first, "2" loads Google first, and "3"
            // alternates between them. When Glob.nativeAd is already set, the matching container
            // is passed to it instead of starting a new load here.
            switch (Glob.inner_native) {
                case "1":
                    if (Glob.nativeAd == null) {
                        createAndLoadFBSmallNativeAd();
                    }else {
                        Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer_fads);
                    }

                    break;
                case "2":
                    if (Glob.nativeAd == null) {
                        google_native_banner();
                    }else {
                        Glob.nativeAd.setGoogleNativeBannerAd(adView_gads);
                    }

                    break;
                case "3":
                    // Glob.NtiveCheck is flipped before loading, so successive visits alternate:
                    // with "fb" this visit loads Facebook and the next loads Google, and the
                    // reverse.
                    if (Glob.NtiveCheck.equals("fb")) {
                        Glob.NtiveCheck = "Google";

                        if (Glob.nativeAd == null) {
                            createAndLoadFBSmallNativeAd();
                        }else {
                            Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer_fads);
                        }

                    } else {
                        Glob.NtiveCheck = "fb";

                        if (Glob.nativeAd == null) {
                            google_native_banner();
                        }else {
                            Glob.nativeAd.setGoogleNativeBannerAd(adView_gads);
                        }

                    }

                    break;
                default:

                    if (Glob.nativeAd == null) {
                        createAndLoadFBSmallNativeAd();
                    }else {
                        Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer_fads);
                    }

                    break;
            }
        }

        findViewById(R.id.img_back).setOnClickListener(view -> finish());

        // A fresh list replaces any earlier one before the request. The pager fragments therefore
        // only see entries appended by this visit's reply.
        Glob.Big_native = new ArrayList<>();

        // The reply arrives in onResponse tagged GET_APP, or in onError on failure.
        webRequest.GET_METHOD(Glob.Service_Link, this, null, WebCallType.GET_APP, false);
    }


    /**
     * Loads a Facebook native banner into mNativeAdContainer_fads. On error it falls back to
     * Google, whose failure tries Facebook once more with no further fallback.
     */
    private void createAndLoadFBSmallNativeAd() {

        // Sets the palette that reloadAdContainer reads once the ad has loaded.
        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;

        // Uses the remotely set placement ID when it is non-empty, otherwise the local one.
        if (Glob.fb_Native_Banner != null && !Glob.fb_Native_Banner.equals("")) {
            mNativeBannerAd =
                    new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner);
        } else {
            mNativeBannerAd =
                    new NativeBannerAd(getApplicationContext(), Glob.local_fb_Native_Banner);
        }
        mNativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.d(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "onError");
                // Falls back to Google; a Google failure in turn calls
                // createAndLoadFBSmallNativeAdSingle.
                google_native_banner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                    // Race condition, load() called again before last ad was displayed
                    return;
                }
                // Inflate Native Banner Ad into Container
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
        });
        mNativeBannerAd.loadAd();
    }

    /**
     * Loads Facebook the same way as createAndLoadFBSmallNativeAd, but its onError is empty. The
     * fallback chain therefore stops here, after at most Facebook, Google, then Facebook again.
     */
    private void createAndLoadFBSmallNativeAdSingle() {

        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;

        if (Glob.fb_Native_Banner != null && !Glob.fb_Native_Banner.equals("")) {
            mNativeBannerAd =
                    new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner);
        } else {
            mNativeBannerAd =
                    new NativeBannerAd(getApplicationContext(), Glob.local_fb_Native_Banner);
        }
        mNativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.d(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                    // Race condition, load() called again before last ad was displayed
                    return;
                }
                // Inflate Native Banner Ad into Container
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
        });
        mNativeBannerAd.loadAd();
    }

    /**
     * Draws the loaded Facebook banner into mNativeAdContainer_fads using the palette fields. It
     * returns without change when there is no ad object or it has not finished loading.
     */
    private void reloadAdContainer() {
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }
        // Remove the previous ad view
        mNativeAdContainer_fads.removeAllViews();
        NativeAdViewAttributes attributeSet = new NativeAdViewAttributes()
                .setBackgroundColor(mAdBackgroundColor)
                .setTitleTextColor(mTitleColor)
                .setDescriptionTextColor(mContentColor)
                .setButtonBorderColor(mCtaBgColor)
                .setButtonTextColor(mLinkColor)
                .setButtonColor(mCtaBgColor);
        // Renders with the mViewType template and inserts the result at index 0. The container
        // background is then made transparent so only the ad's own background colour shows.
        View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, attributeSet);
        mNativeAdContainer_fads.addView(adView, 0);
        mNativeAdContainer_fads.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Loads a Google unified native ad into adView_gads; if it fails, it falls back to the
     * Facebook loader that has no further fallback.
     */
    private void google_native_banner() {

        AdLoader.Builder builder;

        // Chooses the ID the same way as the Facebook loader: the remote ID when non-empty, else
        // the local one.
        if (Glob.Native_Banner != null && !Glob.Native_Banner.equals("")) {
            builder = new AdLoader.Builder(this, Glob.Native_Banner);
        } else {
            builder = new AdLoader.Builder(this, Glob.local_Native_Banner);
        }

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Inflated with no parent, then swapped in as the only child of adView_gads.
                @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
                populateAppInstallAdView(ad, adView);
                adView_gads.removeAllViews();
                adView_gads.addView(adView);

            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // This is the last fallback, the Facebook loader whose errors end the chain.
                createAndLoadFBSmallNativeAdSingle();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers the headline, body, call-to-action and icon views with the ad view and fills them
     * from the ad. setNativeAd runs last so the ad is bound to views that are already registered
     * and filled.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));

        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            // A missing body or call to action is made INVISIBLE, which keeps its space. A missing
            // icon is made GONE, which removes it from the layout.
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
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // An exception while filling is printed, and setNativeAd still runs on whatever was
            // already filled.
            e.printStackTrace();
        }

        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onResponse(Object res, WebCallType webserviceType) {
        // A null reply is ignored.
        if (res != null) {
            switch (webserviceType) {
                case GET_APP:

                    // Only the grid list is cleared here; Glob.Big_native was replaced in onCreate
                    // before the request.
                    interadsarrayList.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(res.toString());
                        // Each element of "data" must carry all six string fields. A missing one
                        // throws JSONException, which stops the loop, keeps the earlier entries in
                        // Glob.Big_native and skips the pager and grid setup below.
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject Item = data.getJSONObject(i);
                            String id = Item.getString("id");
                            String app_name = Item.getString("app_name");
                            String app_img = Item.getString("app_img");
                            String app_logo = Item.getString("img_logo_url");
                            String app_link = Item.getString("app_link");
                            String app_desc = Item.getString("app_desc");

                            InterAdsModel appModel = new InterAdsModel();

                            appModel.setInterAdsModel(id, app_name, app_img, app_logo, app_link, app_desc);
                            Glob.Big_native.add(appModel);
                        }

                        // Entries 0 to 3 belong to the pager pages, so the grid starts at index 4.
                        // A reply of 10 entries gives four filled pages and six grid cells. A
                        // reply of 3 leaves the grid empty and the fourth page blank.
                        for (int i = 4; i < data.length(); i++) {
                            interadsarrayList.add(Glob.Big_native.get(i));
                        }

                        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                        recyclerView.setAdapter(new MarketAdapter(MarketActivity.this, interadsarrayList));
                        autoScrollViewPager.startAutoScroll();
                        autoScrollViewPager.setInterval(2000);
                        autoScrollViewPager.setCycle(false);
                        autoScrollViewPager.setStopScrollWhenTouch(true);

                        // The pager adapter is attached only after the list is filled, so each
                        // fragment can find its entry when its view is built.
                        autoScrollViewPager.setAdapter(new AppPagerAdapter(getSupportFragmentManager()));

                        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);
                        dotsIndicator.setViewPager(autoScrollViewPager);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;



                default:
                    break;
            }
        }
    }

    /**
     * A failed request is ignored: neither the pager nor the grid gets an adapter.
     */
    @Override
    public void onError(String err) {

    }
}
