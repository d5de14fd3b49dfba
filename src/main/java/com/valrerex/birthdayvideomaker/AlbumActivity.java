/*
 * Lists the saved videos and images under the app's "Adob" folder in a two-column grid and fills
 * one native ad slot at the bottom of the screen. AlbumAdapter reports taps back through
 * OnItemclick: a share tap goes straight to a share chooser, while a play tap stores the path and
 * video flag, opens TestAdActivity for a result, and only then does initcall open ShareActivity
 * with the stored values. The ad network is picked from Glob.inner_native, and an ad already held
 * in Glob.nativeAd is placed into the container instead of loading a new one. Each network's load
 * failure falls back to the other, ending after at most three requests.
 */
package com.valrerex.birthdayvideomaker;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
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
import com.valrerex.birthdayvideomaker.market.Glob;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements AlbumAdapter.OnItemclick {

    /**
     * Tag used for the Facebook listener log lines.
     */
    protected static final String TAG = "TAG";
    RecyclerView rv_albumlist;
    LinearLayout ll_nodata;

    TopNavBar topNavBar;

    /**
     * Last destination passed to FUnctionAd_Load; onActivityResult reads the destination back from
     * the result intent instead of this field.
     */
    String where = " ";
    /**
     * Hold the tapped item while TestAdActivity runs, because initcall reads these fields rather
     * than anything in the result intent.
     */
    boolean isvideo = false;
    String path = "";

    //NativeAd Part
    private static final int COLOR_CTA_BLUE_BG = 0xff4080FF;
    private static final int COLOR_DARK_GRAY = 0xff4E5665;
    private static final int COLOR_LIGHT_GRAY = 0xff90949C;

    /**
     * Colors are assigned just before each Facebook request and read later in reloadAdContainer
     * when the loaded ad is rendered.
     */
    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mLinkColor;
    private int mContentColor;
    private int mCtaBgColor;

    /**
     * Template size passed to NativeBannerAdView.render.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;
    /**
     * The most recent Facebook request; both listeners compare the loaded ad against it, so a
     * response for a request that has since been replaced is ignored.
     */
    private NativeBannerAd mNativeBannerAd;
    private ViewGroup mNativeAdContainer_fads;


    private LinearLayout adView_gads;

    private long mLastClickTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Glob.setOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        rv_albumlist = findViewById(R.id.rv_albumlist);
        ll_nodata = findViewById(R.id.ll_nodata);
        // The back button closes this screen, and the next button is hidden because there is no
        // forward step here.
        topNavBar = new TopNavBar(this, findViewById(R.id.top_bar));
        topNavBar.titleTextView.setText("Album");
        topNavBar.nextButton.setVisibility(View.GONE);
        topNavBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        List<File> fileList = new ArrayList<>();

        // Videos come from "AdobVideos" and images from "AdobImages", both directly under the
        // "Adob" directory.
        final String mainFolderPath = FileOperation.getDirectory(FileOperation.getExternalRootDir(), "Adob").getAbsolutePath();
        String videoFolderPath = FileOperation.getDirectory(mainFolderPath, "AdobVideos").getAbsolutePath();
        File Videopath = new File(videoFolderPath);
        // listFiles returns null when the path is not a readable directory, and that case goes to
        // the empty-state branch below.
        File[] Videofiles = Videopath.listFiles();

        if (Videofiles != null) {
            Log.d("LIST", "IF");
            ll_nodata.setVisibility(View.GONE);
            rv_albumlist.setVisibility(View.VISIBLE);
            // Files are added in the order the file system returns them, with no filtering or
            // sorting.
            for (File file : Videofiles) {
                System.out.println(file.getName());
                fileList.add(file);
            }
            String imageFolderPath = FileOperation.getDirectory(mainFolderPath, "AdobImages").getAbsolutePath();
            File imagepath = new File(imageFolderPath);
            File[] imagefiles = imagepath.listFiles();
            // Images are appended after every video, so the grid shows all videos first.
            for (File file : imagefiles) {
                System.out.println(file.getName());
                fileList.add(file);
            }

            // Both folders exist but are empty, so the empty state replaces the list.
            if (fileList.size() > 0) {
                final AlbumAdapter albumAdapter = new AlbumAdapter(this, fileList, this);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                rv_albumlist.setLayoutManager(gridLayoutManager);
                rv_albumlist.setAdapter(albumAdapter);
            } else {
                ll_nodata.setVisibility(View.VISIBLE);
                rv_albumlist.setVisibility(View.GONE);
            }
        } else {
            Log.d("LIST", "ELSE");
            ll_nodata.setVisibility(View.VISIBLE);
            rv_albumlist.setVisibility(View.GONE);
        }
        // An unset or empty setting becomes "1", which selects the Facebook path in the switch
        // below.
        if (Glob.inner_native == null || Glob.inner_native.equals("")) {
            Glob.inner_native = "1";
        }

        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);

        // No ad is requested or placed while offline, so both ad containers stay empty.
        if (Glob.isOnline(AlbumActivity.this)) {
            switch (Glob.inner_native) {
                case "1":
                    // With no shared ad in Glob, a new Facebook request is made; otherwise the
                    // shared ad object fills the Facebook container.
                    if (Glob.nativeAd == null) {
                        createAndLoadFBSmallNativeAd();
                    } else {
                        Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer_fads);
                    }
                    break;

                case "2":
                    if (Glob.nativeAd == null) {
                        google_native_banner();
                    } else {
                        Glob.nativeAd.setGoogleNativeBannerAd(adView_gads);
                    }
                    break;
                case "3":
                    // Mode "3" alternates networks between openings: if NtiveCheck is "fb", this
                    // opening uses Facebook and stores "Google", and any other value uses Google
                    // and stores "fb". Starting from "fb", the sequence is Facebook, Google,
                    // Facebook.
                    if (Glob.NtiveCheck.equals("fb")) {
                        Glob.NtiveCheck = "Google";
                        if (Glob.nativeAd == null) {
                            createAndLoadFBSmallNativeAd();
                        } else {
                            Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer_fads);
                        }
                    } else {
                        Glob.NtiveCheck = "fb";
                        if (Glob.nativeAd == null) {
                            google_native_banner();
                        } else {
                            Glob.nativeAd.setGoogleNativeBannerAd(adView_gads);
                        }

                    }
                    break;
                default:
                    if (Glob.nativeAd == null) {
                        createAndLoadFBSmallNativeAd();
                    } else {
                        Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer_fads);
                    }
                    break;
            }
        }
        // After this screen's slot is handled, the shared ads in Glob are reloaded (when online)
        // so that later screens get fresh ones.
        if (Glob.nativeAd != null) {
            if (Glob.isOnline(this)) {
                Glob.PreloadFrontNativeAdExitDialog();
                Glob.nativeAd.fb_load();
                Glob.nativeAd.Google_load();
            }
        }
    }


    @Override
    public void onItemClick(String path, boolean isvideo) {
        this.isvideo = isvideo;
        this.path = path;
        // Playing always goes through TestAdActivity first, and ShareActivity opens from
        // onActivityResult.
        FUnctionAd_Load("play");
    }

    @Override
    public void onItemClickShare(String path, boolean isvideo) {
        // Sharing from the album always uses the system chooser, never a specific package.
        shareToOtherApps(false, "", isvideo, path);

    }

    private void shareToOtherApps(boolean isspecificpackage, String packagename, boolean isvideo, String path) {
        // FileProvider turns the file into a content URI under the authority held in the string
        // resource; it throws if the file lies outside the paths that provider exposes.
        Uri uri = FileProvider.getUriForFile(this, getString(R.string.sharing_file_provider_authority_name), new File(path));

        Intent share = new Intent(Intent.ACTION_SEND);
        if (!isvideo) {
            share.setType("image/*");
        } else {
            if (isvideo)
                share.setType("video/*");
            else
                return;
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI without storage permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!isspecificpackage)
            startActivity(Intent.createChooser(share, "Share via..."));
        else {
            // A specific package is targeted only when it has a launch intent; otherwise the user
            // is shown a toast and nothing is sent.
            if (getPackageManager().getLaunchIntentForPackage(packagename) != null) {
                share.setPackage(packagename);
                startActivity(share);
            } else
                Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
        }
    }

    private void createAndLoadFBSmallNativeAd() {
        try {
            // The rendering colors must be set before the load, because onAdLoaded calls
            // reloadAdContainer, which reads them.
            mAdBackgroundColor = Color.WHITE;
            mTitleColor = COLOR_DARK_GRAY;
            mLinkColor = Color.WHITE;
            mContentColor = COLOR_LIGHT_GRAY;
            mCtaBgColor = COLOR_CTA_BLUE_BG;
            // The remote ad unit ID is used when it is present and non-empty; otherwise the
            // bundled local ID is used.
            if (Glob.fb_Native_Banner != null && !Glob.fb_Native_Banner.equals("")) {
                mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner);
            } else {
                mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.local_fb_Native_Banner);
            }

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.d(TAG, "onMediaDownloaded");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                        return;
                    }
                    reloadAdContainer();
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // Native ad failed to load
                    Log.d(TAG, "onError");
                    // Google's failure handler falls back once more, to the single load with no
                    // further fallback, so failing networks do not keep triggering each other.
                    google_native_banner();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d(TAG, "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(TAG, "onLoggingImpression");
                }
            };

            // Request an ad, with the built config that attaches the listener to this request.
            mNativeBannerAd.loadAd(mNativeBannerAd.buildLoadAdConfig()
                    .withAdListener(nativeAdListener).build());

        } catch (Exception e) {
            // A failure while building or starting the request is only printed, so no fallback to
            // Google happens on this path.
            e.printStackTrace();
        }
    }

    /**
     * Same request as createAndLoadFBSmallNativeAd, but its error handler does nothing, which
     * makes it the final step of the fallback chain.
     */
    private void createAndLoadFBSmallNativeAdSingle() {
        try {
            mAdBackgroundColor = Color.WHITE;
            mTitleColor = COLOR_DARK_GRAY;
            mLinkColor = Color.WHITE;
            mContentColor = COLOR_LIGHT_GRAY;
            mCtaBgColor = COLOR_CTA_BLUE_BG;
            if (Glob.fb_Native_Banner != null && !Glob.fb_Native_Banner.equals("")) {
                mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner);
            } else {
                mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.local_fb_Native_Banner);
            }

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.d(TAG, "onMediaDownloaded");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                        return;
                    }
                    reloadAdContainer();
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // Native ad failed to load

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d(TAG, "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(TAG, "onLoggingImpression");
                }
            };

            // Request an ad, with the built config that attaches the listener to this request.
            mNativeBannerAd.loadAd(mNativeBannerAd.buildLoadAdConfig()
                    .withAdListener(nativeAdListener).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reloadAdContainer() {
        // Returns without touching the container unless the current request has finished loading.
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }
        // Clears the previous ad so the container holds only the newly rendered one.
        mNativeAdContainer_fads.removeAllViews();
        // Set the ad background color
        NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                .setBackgroundColor(mAdBackgroundColor)
                .setTitleTextColor(mTitleColor)
                .setDescriptionTextColor(mContentColor)
                .setButtonBorderColor(mCtaBgColor)
                .setButtonTextColor(mLinkColor)
                .setButtonColor(mCtaBgColor);

        // Use the NativeAdView to render the native ad
        View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, attributes);
        // Add the NativeAdView to the container
        mNativeAdContainer_fads.addView(adView, 0);
        // 0 is a fully transparent color, so only the rendered ad's own white background shows.
        mNativeAdContainer_fads.setBackgroundColor(0);
    }


    /**
     * Loads a Google unified native ad into adView_gads. On failure it falls back to the Facebook
     * banner that has no further fallback (see the note in createAndLoadFBSmallNativeAd).
     */
    private void google_native_banner() {
        AdLoader.Builder builder;

        // The remote Google ad unit ID is used when it is present and non-empty; otherwise the
        // local one is used.
        if (Glob.Native_Banner != null && !Glob.Native_Banner.equals("")) {
            builder = new AdLoader.Builder(this, Glob.Native_Banner);
        } else {
            builder = new AdLoader.Builder(this, Glob.local_Native_Banner);
        }

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Inflated without a parent, then filled and swapped into adView_gads, replacing
                // any earlier ad there.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);

                populateAppInstallAdView(unifiedNativeAd, adView);

                adView_gads.removeAllViews();
                adView_gads.addView(adView);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The Facebook banner is the last fallback, which ends the chain.
                createAndLoadFBSmallNativeAdSingle();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateAppInstallAdView(UnifiedNativeAd nativeAd,
                                          UnifiedNativeAdView adView) {

        // The asset views must be registered with the ad view before setNativeAd so that the SDK
        // tracks clicks and impressions on them.
        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));

        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            // A missing body or call-to-action is made INVISIBLE, which keeps its layout space; a
            // missing icon is made GONE, which collapses it.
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
            // If filling an asset throws, the rest are skipped, but the ad is still attached
            // below.
            e.printStackTrace();
        }
        // Attached last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Only "play" is handled, and any other destination does nothing.
     */
    private void initcall(String where) {
        switch (where) {
            case "play":
                Intent i = new Intent(AlbumActivity.this, ShareActivity.class);
                i.putExtra("as_like_activity", true);
                i.putExtra("source_dir_path", path);
                i.putExtra("isvideo", isvideo);
                startActivity(i);
                break;
        }
    }

    private void FUnctionAd_Load(String where) {
        this.where = where;
        // The ad screen is opened with request code 1000 and is expected to return the same
        // "where" value in its result intent.
        Intent in = new Intent(AlbumActivity.this, TestAdActivity.class);
        in.putExtra("where", where);
        in.putExtra("issplash", false);
        in.putExtra("isexit", false);
        startActivityForResult(in, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are ignored, and a result without data, such as when
        // TestAdActivity finishes without setting one, opens nothing.
        if (requestCode == 1000) {
            if (data != null) {
                String where = data.getStringExtra("where");
                initcall(where);
            }
        }
    }


}
