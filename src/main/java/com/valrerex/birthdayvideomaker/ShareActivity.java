/*
 * Shows a finished image or video and offers ways to share it. onCreate reads intent extras that
 * choose the transition animations, the top-bar buttons, and whether the given path is treated as
 * a video or an image. After layout it fits the preview into a square and loads either looping
 * video or a bitmap. Button taps go through onClick to a targeted share intent, a hashtag copy
 * followed by a chooser, or finishing the activity. The lifecycle callbacks pause, stop and
 * restart video playback, and a granted storage permission leads to copying the file into a public
 * folder and asking the media scanner to index it.
 */
package com.valrerex.birthdayvideomaker;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.valrerex.birthdayvideomaker.Helper.Helper;
import com.valrerex.birthdayvideomaker.Helper.Miscellaneous;
import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.market.Glob;

import java.io.File;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    ViewGroup activityRoot,bottomPart,videoHolder,shareButtonsHolder;
    VideoView videoView;
    ImageView imageView;
    TopNavBar topNavBar;
    View facebookShareButton,messengerShareButton,instagramShareButton,saveButton,moreButton,gallreyButton;
    UtilityClass utility;
    /**
     * Ratios of the screen size to a 360x640 design size. For example, a screen 1080 px wide gives
     * a scaleFactor of 3.0, which makes the bottom bar 95*3 = 285 px tall.
     */
    float scaleFactor,heightFactor;
    /**
     * All three paths end up holding the same source_dir_path extra: the media file itself, not a
     * directory.
     */
    String sourcePath,sourceDirPath,imageSourcePath;
    File sourceDirFile;
    private final int STORAGE_PERMISSION_REQUEST_CODE=101;
    SharedPrefs sharedPrefs;
    /**
     * True by default. It selects the side-slide animations and the Home/back bar; false selects
     * the vertical animations and a Done-only bar.
     */
    boolean asLikeActivity = true;
    boolean isImage=false,isVideo=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is applied before super.onCreate, so the activity is created in the
        // chosen orientation.
        Glob.setOrientation(this);
        super.onCreate(savedInstanceState);
        asLikeActivity = getIntent().getBooleanExtra("as_like_activity",true);
        setContentView(R.layout.activity_save_and_share);
        if (asLikeActivity){
            overridePendingTransition(R.anim.activity_animation_enter,R.anim.activity_animation_leave);
        } else {
            overridePendingTransition(R.anim.activity_animation_up,R.anim.activity_animation_up1);
        }

        activityRoot = findViewById(R.id.root);
        sharedPrefs = new SharedPrefs(this);
        utility = new UtilityClass(this);
        scaleFactor = utility.screenSize.x/360f;
        heightFactor = utility.screenSize.y/640f;
        sourceDirPath = getIntent().getStringExtra("source_dir_path");
        // isVideo and isImage are always opposites. A missing extra means the file is treated as
        // an image.
        isVideo = getIntent().getBooleanExtra("isvideo",false);
        if(isVideo){
            isImage =false;
        }else{
            isImage = true;
        }
        imageSourcePath=sourcePath = sourceDirPath;

        topNavBar=new TopNavBar(this, findViewById(R.id.top_bar));
        topNavBar.titleTextView.setText("Share");
        if (asLikeActivity) {
            topNavBar.nextButton.setText("Home");
            topNavBar.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else {
            topNavBar.nextButton.setText("Done");
            topNavBar.backButton.setVisibility(View.GONE);
        }

        topNavBar.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a regular launch, CLEAR_TOP plus NEW_TASK returns to an existing home
                // screen, dropping the screens above it. In the other mode the button only closes
                // this screen.
                if (asLikeActivity) {
                    Intent intent=new Intent(ShareActivity.this,HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }
            }
        });

        videoHolder = findViewById(R.id.video_view_container);
        videoView = findViewById(R.id.video_view);
        imageView = findViewById(R.id.image_view);
        shareButtonsHolder = findViewById(R.id.share_buttons_holder);
        bottomPart = findViewById(R.id.bottom_part);
        Helper.setViewsWidthHeight(bottomPart,utility.screenSize.x, 95*scaleFactor);

        // The video surface is placed above the window, so it draws over the image view that
        // shares its container.
        videoView.setZOrderOnTop(true);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set on each prepared player, so it applies again whenever a new path
                // is loaded.
                mp.setLooping(true);
            }
        });

        facebookShareButton = findViewById(R.id.facebook_share_button);
        instagramShareButton = findViewById(R.id.instagram_share_button);
        messengerShareButton = findViewById(R.id.messenger_share_button);
        saveButton = findViewById(R.id.save_button);
        moreButton = findViewById(R.id.more_button);
        gallreyButton = findViewById(R.id.gallrey_button);

        facebookShareButton.setOnClickListener(this);
        instagramShareButton.setOnClickListener(this);
        messengerShareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        gallreyButton.setOnClickListener(this);
        facebookShareButton.setOnTouchListener(new PressedStateOnTouchListener());
        instagramShareButton.setOnTouchListener(new PressedStateOnTouchListener());
        messengerShareButton.setOnTouchListener(new PressedStateOnTouchListener());
        saveButton.setOnTouchListener(new PressedStateOnTouchListener());
        moreButton.setOnTouchListener(new PressedStateOnTouchListener());
        gallreyButton.setOnTouchListener(new PressedStateOnTouchListener());

        // Posted so that it runs after layout; before that, getHeight and getWidth return 0.
        activityRoot.post(new Runnable() {
            @Override
            public void run() {
                // Compares the holder's height with the video view's width to decide the square
                // preview size. With a holder 900 tall and a view 700 wide, the difference of 200
                // is positive, so 80% of it (160) is added to the share buttons holder and the
                // preview stays 700x700. With a holder 600 tall, the difference is -100 and the
                // preview shrinks to 600x600.
                float videoHolderVideoViewDifference = videoHolder.getHeight()-videoView.getWidth();
                if (videoHolderVideoViewDifference > 0) {
                    float videoHolderVideoViewDifferenceAbsolute = Math.abs(videoHolderVideoViewDifference);
                    float neededHeightForShareButtonsHolder = videoHolderVideoViewDifferenceAbsolute-(videoHolderVideoViewDifferenceAbsolute*0.2f);
                    float updatedHeightForShareButtonsHolder = shareButtonsHolder.getHeight() + neededHeightForShareButtonsHolder;
                    Helper.setViewsWidthHeight(shareButtonsHolder,utility.screenSize.x,updatedHeightForShareButtonsHolder);
                    float widthAndHeightForVideoView = videoView.getWidth();
                    Helper.setViewsWidthHeight(videoView,widthAndHeightForVideoView,widthAndHeightForVideoView);
                    Helper.setViewsWidthHeight(imageView,widthAndHeightForVideoView,widthAndHeightForVideoView);
                }else {
                    float videoHolderVideoViewDifferenceAbsolute = Math.abs(videoHolderVideoViewDifference);
                    float updatedWidthAndHeightForVideoView = videoView.getWidth() - videoHolderVideoViewDifferenceAbsolute;
                    Helper.setViewsWidthHeight(videoView,updatedWidthAndHeightForVideoView,updatedWidthAndHeightForVideoView);
                    Helper.setViewsWidthHeight(imageView,updatedWidthAndHeightForVideoView,updatedWidthAndHeightForVideoView);
                }

                // For video, the same path is also decoded as a bitmap for the image view. Decode
                // failures are swallowed, so an undecodable file leaves the image empty while the
                // video still loads.
                if(isVideo){
                    try {
                        imageView.setImageBitmap(new BitmapOperation(ShareActivity.this).getBitmapFromPath(imageSourcePath));
                    }catch (Exception e){}
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(sourcePath);
                }else if(isImage){
                    videoView.setVisibility(View.GONE);
                    try {
                        imageView.setImageBitmap(new BitmapOperation(ShareActivity.this).getBitmapFromPath(sourcePath));
                    }catch (Exception e){}
                }

            }
        });

        // Ads are preloaded only when the shared ad object exists and the device is online.
        if(Glob.nativeAd!=null) {
            if (Glob.isOnline(this)) {
                Glob.PreloadInnerNativeAd();
                Glob.PreloadFrontNativeAdExitDialog();
                Glob.nativeAd.fb_load();
                Glob.nativeAd.Google_load();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while isPaused() reports true, so nothing starts from a screen that is
        // going away.
        if (!isPaused()) {
            switch (v.getId()) {
                case R.id.facebook_share_button:
                    // Each share button passes a target package name. shareToOtherApps sends to
                    // that package only if the package has a launch intent; otherwise it shows
                    // "App not found".
                    shareToOtherApps(true, "com.facebook.katana");
                    break;

                case R.id.instagram_share_button:
                    shareToOtherApps(true, "com.instagram.android");
                    break;

                case R.id.messenger_share_button:
                    shareToOtherApps(true, "com.whatsapp");
                    break;

                case R.id.save_button:
                    // Only a toast is shown; the save button copies nothing.
                    Toast.makeText(getApplicationContext(), "Video already saved.", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.more_button:
                    ClipboardManager clipboard = (ClipboardManager)
                            getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                    // The hashtag is put on the clipboard before the chooser opens, so the user
                    // can paste it into whichever app they pick.
                    ClipData clip = ClipData.newPlainText("app_name_hashtag", "#" + UtilityClass.getAppName(ShareActivity.this));
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(ShareActivity.this, "Hashtag copied to clipboard", Toast.LENGTH_SHORT).show();
                    shareToOtherApps(false, "");
                    break;

                case R.id.gallrey_button:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==STORAGE_PERMISSION_REQUEST_CODE) {
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fileSavingOperation();

                } else if (Build.VERSION.SDK_INT >= 23 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    Miscellaneous.createDoubleButtonAlert(ShareActivity.this, null, "You must allow Adob to access photos, media and files on your device from Settings", "Settings", "Cancel", new Miscellaneous.AlertButtonClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Only which == 1 opens the app settings; any other choice just closes
                            // the alert.
                            if(which==1){
                                Miscellaneous.openAppSettings(ShareActivity.this);
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, "You must allow Adob to access photos, media and files on your device", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){}
        }
    }

    private boolean isWriteExternalPermissionGranted(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestForWriteExternalPermission(){
        // Uses request code 101, which onRequestPermissionsResult matches before it saves
        // anything.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_PERMISSION_REQUEST_CODE);
    }

    /**
     * Builds a folder under the external root, then a subfolder chosen by media type. The
     * timestamped file name makes each save create a new file instead of overwriting an earlier
     * one. Any failure to create a folder or copy the file shows one generic error toast.
     */
    private void fileSavingOperation(){
        try {
            String savingPath = FileOperation.getDirectory(FileOperation.getExternalRootDir(), "Adob").getAbsolutePath();
            if(isVideo){
                String videoSavingPath = FileOperation.getDirectory(savingPath, "AdobVideos").getAbsolutePath();
                File savingDestination = new File(videoSavingPath,"Adob_video_" + System.currentTimeMillis() + ".mp4");
                FileOperation.copyFile(new File(sourcePath),savingDestination);
                scanToGallery(savingDestination);
                Toast.makeText(this, "Video saved to gallery", Toast.LENGTH_SHORT).show();

            }else if(isImage){
                String imageSavingPath = FileOperation.getDirectory(savingPath, "AdobImages").getAbsolutePath();
                File savingDestination = new File(imageSavingPath,"Adob_image_" + System.currentTimeMillis() + ".jpeg");
                FileOperation.copyFile(new File(sourcePath),savingDestination);
                scanToGallery(savingDestination);
                Toast.makeText(this, "Image saved to gallery", Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){
            Toast.makeText(this, "Problem occurred while saving", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareToOtherApps(boolean shareViaPackageName, String packageName){
        // FileProvider throws IllegalArgumentException if sourcePath lies outside the roots
        // configured for this authority. That exception is not caught here.
        Uri fileUri = FileProvider.getUriForFile(this, getString(R.string.sharing_file_provider_authority_name), new File(sourcePath));
        Intent fileShareIntent=new Intent(Intent.ACTION_SEND);
        if(isImage){
            fileShareIntent.setType("*/*");
        }else if(isVideo){
            fileShareIntent.setType("*/*");
        }else {
            return;
        }
        fileShareIntent.putExtra(Intent.EXTRA_TEXT,"\nLet me recommend you this application\n\n"+ "https://play.google.com/store/apps/details?id=" + "com.valrerex.birthdayvideomaker"+"\n\n");
        fileShareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Without this read grant, the receiving app could not open the content URI.
        fileShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if(!shareViaPackageName) {
            startActivity(Intent.createChooser(fileShareIntent, "Share via..."));
        }else {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry.
            if (getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                fileShareIntent.setPackage(packageName);
                startActivity(fileShareIntent);
            } else {
                Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Builds SDK share content: a photo by image URL or a video by local URL, each tagged with a
     * hashtag. canShow is checked before either dialog opens. isFaceBook chooses ShareDialog in
     * native mode; otherwise MessageDialog is used.
     */
    private void shareToFbOrMessenger(boolean isFaceBook){
        Uri shareThroughUri = FileProvider.getUriForFile(this, getString(R.string.sharing_file_provider_authority_name), new File(sourcePath));

        ShareContent shareContent;
        if(isImage) {
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setImageUrl(shareThroughUri)
                    .build();
            shareContent = new SharePhotoContent.Builder()
                    .addPhoto(sharePhoto)
                    .setShareHashtag(new ShareHashtag.Builder()
                            .setHashtag("#Adob")
                            .build())
                    .build();

        }else {
            if(isVideo){
                ShareVideo shareVideo = new ShareVideo.Builder()
                        .setLocalUrl(shareThroughUri)
                        .build();
                shareContent = new ShareVideoContent.Builder()
                        .setVideo(shareVideo)
                        .setShareHashtag(new ShareHashtag.Builder()
                                .setHashtag("#Adob")
                                .build())
                        .build();

            }else{
                Toast.makeText(this, "File is not appropriate", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (isFaceBook){
            ShareDialog shareDialog = new ShareDialog(this);
            if(shareDialog.canShow(shareContent)){
                // NATIVE mode asks the SDK to use the installed app's own share screen; when
                // canShow is false the user gets a toast instead.
                shareDialog.show(shareContent,ShareDialog.Mode.NATIVE);
            }else {
                Toast.makeText(this, "Unable to share", Toast.LENGTH_SHORT).show();
            }
        }else {
            MessageDialog messageDialog = new MessageDialog(this);
            if(messageDialog.canShow(shareContent)){
                messageDialog.show(shareContent);
            }else {
                Toast.makeText(this, "Unable to share", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void scanToGallery(File fileSavedToGallery){
        // Broadcasts a scan request for the new file's file URI so that gallery apps can list it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(fileSavedToGallery);
        scanIntent.setData(contentUri);
        sendBroadcast(scanIntent);
    }

    @Override
    public void finish() {
        // The exit animation is overridden after super.finish so that it mirrors the entry style
        // chosen in onCreate.
        super.finish();
        if (asLikeActivity) {
            overridePendingTransition(R.anim.activity_animation_enter1,R.anim.activity_animation_leave1);
        }else {
            overridePendingTransition(R.anim.activity_animation_down1,R.anim.activity_animation_down);
        }
    }

    @Override
    public void onPause() {
        // Playback is managed only for video; for images the video view is hidden and never
        // loaded.
        if(isVideo){
            if(videoView!=null) {
                videoView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if(isVideo){
            if(videoView!=null) {
                // stopPlayback releases the player in onStop, and onResume calls start on the same
                // view afterwards.
                videoView.stopPlayback();
            }
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        if(isVideo){
            if(videoView!=null){
                // Restarts the video whenever the screen comes back to the foreground, including
                // the first resume after onCreate.
                videoView.start();
            }
        }
        super.onResume();
    }
}
