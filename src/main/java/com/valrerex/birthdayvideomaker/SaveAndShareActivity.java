/*
 * Shows a finished video or image found in a directory passed through the intent and offers
 * sharing, saving to public storage, an album screen and a store-rating prompt. onCreate scans the
 * directory and sets isVideo or isImage, and these two flags then decide the preview, the share
 * content and the save target. The preview is resized in a Runnable posted to the root view,
 * because view sizes are still zero until the first layout pass. Saving depends on the issaved
 * flag and the write-storage permission, and onRequestPermissionsResult resumes the save after a
 * grant. The album button goes through an intermediate screen, and onActivityResult routes its
 * result back.
 */
package com.valrerex.birthdayvideomaker;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.hsalf.smilerating.SmileRating;
import com.valrerex.birthdayvideomaker.Helper.Helper;
import com.valrerex.birthdayvideomaker.Helper.Miscellaneous;
import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.market.Glob;

import java.io.File;

public class SaveAndShareActivity extends BaseActivity implements View.OnClickListener {
    TopNavBar topNavBar;
    ViewGroup bottomPart;
    ViewGroup videoHolder, activityRoot, shareButtonsHolder;
    VideoView videoView;
    ImageView imageView;
    View facebookShareButton, instagramShareButton, messengerShareButton, saveButton, moreButton,gallreyButton;
    SharedPrefs sharedPrefs;
    /**
     * Matched in onRequestPermissionsResult. It must differ from 1000, which FUnctionAd_Load uses
     * for startActivityForResult.
     */
    private final int STORAGE_PERMISSION_REQUEST_CODE = 101;
    /**
     * Private store named "uvsrateDialog". Its boolean key "uvs" becomes true once the user taps
     * Yes or picks any smiley, and after that the dialog is no longer built.
     */
    public SharedPreferences rateDialogPrefs;
    public SharedPreferences.Editor rateDialogPrefsEditor;

    /**
     * sourcePath is the file that is previewed, shared and saved: the video when one is found,
     * otherwise the image. imageSourcePath is set only in the video case and feeds the thumbnail.
     * All of them stay null when neither file name is present.
     */
    String sourcePath, imageSourcePath, sourceDirPath;
    File sourceDirFile;
    /**
     * Ratios against a 360x640 base layout. For example, a 1080x1920 screen gives 3 for both.
     */
    float scaleFactor, heightFactor;
    /**
     * Not persisted, so it only blocks a second copy within this activity instance. It is set
     * before the copy starts and cleared again if the copy throws.
     */
    public boolean issaved = false;
    /**
     * asLikeActivity picks the transition animations, the next-button label and where that button
     * leads. isVideo takes precedence over isImage.
     */
    boolean asLikeActivity = true, isImage = false, isVideo = false;

    UtilityClass utility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Glob.setOrientation(SaveAndShareActivity.this);
        super.onCreate(savedInstanceState);

        // Defaults to true when the caller sends no extra.
        asLikeActivity = getIntent().getBooleanExtra("as_like_activity", true);

        setContentView(R.layout.activity_save_and_share);

        // The enter animations chosen here are paired with matching exit animations in finish().
        if (asLikeActivity) overridePendingTransition(R.anim.activity_animation_enter, R.anim.activity_animation_leave);
        else overridePendingTransition(R.anim.activity_animation_up, R.anim.activity_animation_up1);

        activityRoot = findViewById(R.id.root);

        sharedPrefs = new SharedPrefs(this);

        utility = new UtilityClass(SaveAndShareActivity.this);
        scaleFactor = (float) utility.screenSize.x / 360;
        heightFactor = (float) utility.screenSize.y / 640;

        sourceDirPath = getIntent().getStringExtra("source_dir_path");
        // The extra is required, because new File(null) throws a NullPointerException.
        sourceDirFile = new File(sourceDirPath);

        if(sourceDirFile.exists() && sourceDirFile.isDirectory()){
            File files[] = sourceDirFile.listFiles();

            // A video name stops the scan at once and clears isImage even if the image was seen
            // first. The image only counts while no video has been found. For example, a listing
            // of [image, video] sets isImage, then isVideo, then clears isImage.
            fileLoop:
            for (int i = 0; i < files.length; i++){
                if(files[i].getName().equals("Adob_video.mp4")) {
                    isVideo = true;
                    isImage = false;
                    break fileLoop;
                }
                else if(files[i].getName().equals("Adob_image.jpeg") && !isVideo) {
                    isImage = true;
                }
            }
        }

        if(isVideo) {
            // The image path is built without checking that the file exists. A missing thumbnail
            // only leads to the swallowed exception in the posted Runnable.
            sourcePath = new File(sourceDirPath, "Adob_video.mp4").getAbsolutePath();
            imageSourcePath = new File(sourceDirPath, "Adob_image.jpeg").getAbsolutePath();
        }
        else if(isImage) {
            sourcePath = new File(sourceDirPath, "Adob_image.jpeg").getAbsolutePath();
        }

        //top nav bar setup
        topNavBar = new TopNavBar(this, findViewById(R.id.top_bar));
        topNavBar.titleTextView.setText("Share");

        // In activity mode, back closes the screen and "Home" returns to HomeActivity. Otherwise
        // back is hidden and "Done" only closes this screen.
        if (asLikeActivity) {
            topNavBar.nextButton.setText("Home");
            topNavBar.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            topNavBar.nextButton.setText("Done");
            topNavBar.backButton.setVisibility(View.GONE);
        }

        topNavBar.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (asLikeActivity) {
                    Intent intent = new Intent(SaveAndShareActivity.this, HomeActivity.class);
                    // CLEAR_TOP finishes any activities stacked above an existing HomeActivity
                    // instead of piling a new one on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        videoHolder = findViewById(R.id.video_view_container);
        videoView = findViewById(R.id.video_view);
        imageView = findViewById(R.id.image_view);
        shareButtonsHolder = findViewById(R.id.share_buttons_holder);

        bottomPart = findViewById(R.id.bottom_part);
        // The bottom bar is 95 base units tall, scaled by width. For example, on a 720-wide screen
        // the factor is 2, giving 190 px.
        Helper.setViewsWidthHeight(bottomPart, utility.screenSize.x, 95 * scaleFactor);

        // Places the VideoView surface above the window, so the video draws over other views that
        // overlap it.
        videoView.setZOrderOnTop(true);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set per prepare, so the preview replays until the activity pauses.
                mp.setLooping(true);
            }
        });

        facebookShareButton = findViewById(R.id.facebook_share_button);
        instagramShareButton = findViewById(R.id.instagram_share_button);
        messengerShareButton = findViewById(R.id.messenger_share_button);
        saveButton = findViewById(R.id.save_button);
        moreButton = findViewById(R.id.more_button);
        gallreyButton=findViewById(R.id.gallrey_button);

        facebookShareButton.setOnClickListener(this);
        instagramShareButton.setOnClickListener(this);
        messengerShareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        gallreyButton.setOnClickListener(this);

        // Each button gets its own listener instance, so no touch state is shared between buttons.
        facebookShareButton.setOnTouchListener(new PressedStateOnTouchListener());
        instagramShareButton.setOnTouchListener(new PressedStateOnTouchListener());
        messengerShareButton.setOnTouchListener(new PressedStateOnTouchListener());
        saveButton.setOnTouchListener(new PressedStateOnTouchListener());
        moreButton.setOnTouchListener(new PressedStateOnTouchListener());
        gallreyButton.setOnTouchListener(new PressedStateOnTouchListener());

        activityRoot.post(new Runnable() {
            @Override
            public void run() {
                // Compares the holder height with the preview width, because the preview is kept
                // square. For example, a holder of 900 and a width of 720 give diff 180: the
                // buttons area grows by 180 − 36 = 144 px (80% of the surplus), and the preview
                // stays 720x720. A holder of 600 gives diff −120, so the preview shrinks to
                // 600x600.
                float diff = videoHolder.getHeight() - videoView.getWidth();
                if (diff > 0/*means there is enough empty space to keep share-buttons*/) {
                    diff = Math.abs(diff);

                    Helper.setViewsWidthHeight(shareButtonsHolder, utility.screenSize.x,
                            shareButtonsHolder.getHeight() + (diff - 0.20f * diff));

                    float newVideoViewSize = videoView.getWidth();

                    Helper.setViewsWidthHeight(videoView, newVideoViewSize, newVideoViewSize);
                    Helper.setViewsWidthHeight(imageView, newVideoViewSize, newVideoViewSize);
                } else {
                    // means there is not enough empty space to keep share-buttons
                    //so reduce the vieoview size to keep buttons
                    float newVideoViewSize = videoView.getWidth() - Math.abs(diff);

                    Helper.setViewsWidthHeight(videoView, newVideoViewSize, newVideoViewSize);
                    Helper.setViewsWidthHeight(imageView, newVideoViewSize, newVideoViewSize);
                }

                // Decoding errors are swallowed, which leaves the image view empty while the video
                // still loads. If neither flag is set, nothing is shown.
                if(isVideo) {
                    try {
                        imageView.setImageBitmap(new BitmapOperation(SaveAndShareActivity.this).getBitmapFromPath(imageSourcePath));
                    } catch (Exception e) {}

                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(sourcePath);
                }else if(isImage){
                    videoView.setVisibility(View.GONE);
                    try {
                        imageView.setImageBitmap(new BitmapOperation(SaveAndShareActivity.this).getBitmapFromPath(sourcePath));
                    } catch (Exception e) {}
                }

            }
        });

        // Rate dialog
        rateDialogPrefs = getSharedPreferences("uvsrateDialog", 0);
        rateDialogPrefsEditor = rateDialogPrefs.edit();
        // The rate dialog is shown on every visit until the user rates ("uvs" is then true).
        final boolean neverAsktoRate = rateDialogPrefs.getBoolean("uvs", false);

        if (!neverAsktoRate) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(SaveAndShareActivity.this);
            builder.setCancelable(true);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_finish_alert, null);
            builder.setView(dialogView);

            final SmileRating smileRating = dialogView.findViewById(R.id.smile_rating);
            Button btnYes = dialogView.findViewById(R.id.btn_yes);

            final AlertDialog tDialog = builder.create();
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            tDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            Button btnNo = dialogView.findViewById(R.id.btn_no);
            // No only dismisses and leaves "uvs" unset, so the prompt returns the next time this
            // screen opens.
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tDialog.dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tDialog.dismiss();
                    rateDialogPrefsEditor.putBoolean("uvs", true).apply();
                    getRating();
                }
            });

            // Any selection stores "uvs", low ones included. Values below 3 just close the dialog.
            // Values of 3 and up open the store listing when online, and in that branch the dialog
            // is not dismissed here. When offline, nothing else happens.
            smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                @Override
                public void onSmileySelected(int smiley, boolean reselected) {
                    rateDialogPrefsEditor.putBoolean("uvs", true).apply();
                    if (smiley < 3) {
                        tDialog.dismiss();

                    } else {
                        if (Glob.isOnline(SaveAndShareActivity.this)) {
                            Uri uri = Uri.parse("market://details?id=" + SaveAndShareActivity.this.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store page out of the back stack. MULTIPLE_TASK
                            // with NEW_DOCUMENT opens it in a separate task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // Used when no installed app handles the market scheme; the web
                                // listing is opened instead.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + SaveAndShareActivity.this.getPackageName())));
                            }
                        }

                    }
                }
            });


            // Show the dialog
            tDialog.show();
        }

        /* Preload ads */
        if (Glob.nativeAd != null && Glob.isOnline(this)) {
            Glob.PreloadInnerNativeAd();
            Glob.PreloadFrontNativeAdExitDialog();

            Glob.nativeAd.fb_load();
            Glob.nativeAd.Google_load();
        }
    }

    /**
     * Same store launch as the smiley path, but here an offline device gets a toast instead of
     * silence.
     */
    private void getRating() {
        if (Glob.isOnline(SaveAndShareActivity.this)) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the BaseActivity reports the screen as paused.
        if (isPaused()) return;

        switch (v.getId()) {
            case R.id.facebook_share_button:
                // Each of the three share buttons targets one fixed package through
                // shareToOtherApps(true, …), which checks that the package is installed.
                shareToOtherApps(true,"com.facebook.katana");
                break;
            case R.id.instagram_share_button:
                shareToOtherApps(true,"com.instagram.android");

                break;
            case R.id.messenger_share_button:
                shareToOtherApps(true,"com.whatsapp");

                break;
            case R.id.gallrey_button:
                // Goes through TestAdActivity. The album screen opens only when that activity
                // returns "where" in its result.
                FUnctionAd_Load("album");

                break;
            case R.id.more_button:
                // copy to clipboard
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The app name is prefixed with '#'; for example, a name X is copied as "#X". The
                // generic chooser then follows.
                ClipData clip = ClipData.newPlainText("app_name_hashtag", "#" + UtilityClass.getAppName(SaveAndShareActivity.this));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(SaveAndShareActivity.this, "Hashtag copied to clipboard", Toast.LENGTH_SHORT).show();

                //show share dialog to shareb file to other services
                shareToOtherApps(false,"");
                break;
            case R.id.save_button:
                // Checked first, so a repeat tap shows a toast and asks for no permission.
                if(issaved){
                    Toast.makeText(getApplicationContext(), "This video already saved.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(isWriteExternalPermissionGranted())//if external-write permission is granted
                {
                    // The flag is set before the copy runs; a failed copy clears it, so the user
                    // can tap save again.
                    issaved = true;
                    fileSavingOperation();//then save file
                }
                else {//not granted yet
                    requestForWriteExternalPermission();//request for permission and save file later on completion of granting process
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            try{
                // grantResults can be empty if the request was interrupted. The resulting index
                // exception is caught below, and nothing is shown.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    issaved = true;
                    fileSavingOperation();
                }
                else {

                    // After a denial, a false rationale result on M+ means the system will no
                    // longer show the prompt. The only way left is app settings, which the alert
                    // opens when buttonId is 1.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !shouldShowRequestPermissionRationale(permissions[0])) {//when neverAasAgain is selected
                        Miscellaneous.createDoubleButtonAlert(SaveAndShareActivity.this, null, "You must allow Adob to access photos, media and files on your device from Settings", "Settings", "Cancel", new Miscellaneous.AlertButtonClickListener() {
                            @Override
                            public void onClick(int buttonId) {
                                if(buttonId == 1){
                                    Miscellaneous.openAppSettings(SaveAndShareActivity.this);
                                }
                            }
                        });
                    }
                    else{//permission denied
                        Toast.makeText(this, "You must allow Adob to access photos, media and files on your device", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch(Exception ex){
            }
        }
    }

    /**
     * Check whether WRITE_EXTERNAL_STORAGE is granted in M+ devices
     *
     * @return true if granted , false o.w.
     */
    private boolean isWriteExternalPermissionGranted() {
        // Goes through ContextCompat, which gives the same check on every API level.
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request for WRITE_EXTERNAL_STORAGE in M+ devices
     */
    private void requestForWriteExternalPermission(){
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
    }

    /**
     * Copies sourcePath into the "Adob" folder under external storage, using the AdobVideos or
     * AdobImages subfolder. A millisecond timestamp in the name keeps repeated saves from
     * overwriting each other. Any exception resets issaved so the user can retry. If neither flag
     * is set, nothing is copied and issaved stays true.
     */
    private void fileSavingOperation() {
        try{
            /**
             * saved under the external root directory in the "Adob" folder
             */
            String videoTempRootStorageDirPath = FileOperation.getDirectory(FileOperation.getExternalRootDir(),"Adob").getAbsolutePath();
            String directoryPath = "";
            if(isVideo) {
                directoryPath = FileOperation.getDirectory(videoTempRootStorageDirPath,"AdobVideos").getAbsolutePath();
                File newFile = new File(directoryPath, "Adob_video_"+System.currentTimeMillis()+".mp4");

                FileOperation.copyFile(new File(sourcePath), newFile);
                // The copied file is announced to the media scanner so gallery apps list it.
                scanToGallery(newFile);
                Toast.makeText(this, "Video saved to gallery", Toast.LENGTH_SHORT).show();
            }else if(isImage){
                directoryPath = FileOperation.getDirectory(videoTempRootStorageDirPath,"AdobImages").getAbsolutePath();
                // The bytes are copied unchanged from the JPEG source, hence ".jpeg".
                File newFile = new File(directoryPath, "Adob_image_"+System.currentTimeMillis()+".jpeg");

                FileOperation.copyFile(new File(sourcePath), newFile);
                scanToGallery(newFile);
                Toast.makeText(this, "Image saved to gallery", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            issaved = false;
            Toast.makeText(this, "Problem occurred while saving", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareToOtherApps(boolean chk,String packageName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        if(isImage) {
            shareIntent.setType("*/*");  }
        else if(isVideo) {
            shareIntent.setType("*/*");
        }
        else return;

        // The authority string must match a FileProvider declared in the manifest, and the file
        // must lie under one of that provider's configured paths, otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, getString(R.string.sharing_file_provider_authority_name), new File(sourcePath));

        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Let me recommend you this application\n\n" +
                "https://play.google.com/store/apps/details?id=" + "com.valrerex.birthdayvideomaker" + "\n\n");
        // Lets the receiving app read the content URI without storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        if(chk==false) {
            startActivity(Intent.createChooser(shareIntent, "Share via..."));
        }else{

            if ((getPackageManager().getLaunchIntentForPackage(packageName) != null)) {
                shareIntent.setPackage(packageName);
                startActivity(shareIntent);
            }
            else
                Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds Facebook SDK content: a photo for an image and a local video for a video, both tagged
     * "#Adob". It then shows it through ShareDialog in native mode, or through MessageDialog when
     * shareWithFacebook is false. When canShow is false, a toast appears instead.
     */
    private void shareToFbOrMessenger(boolean shareWithFacebook) {
        Uri contentUri = FileProvider.getUriForFile(this, getString(R.string.sharing_file_provider_authority_name), new File(sourcePath));

        ShareContent shareContent = null;

        if (isImage) {
            shareContent = new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder().setImageUrl(contentUri).build()).setShareHashtag(new ShareHashtag.Builder().setHashtag("#Adob").build()).build();
        } else if (isVideo) {
            shareContent = new ShareVideoContent.Builder().setVideo(new ShareVideo.Builder().setLocalUrl(contentUri).build()).setShareHashtag(new ShareHashtag.Builder().setHashtag("#Adob").build()).build();
        } else {
            Toast.makeText(this, "File is not appropriate", Toast.LENGTH_SHORT).show();
            return;
        }

        if (shareWithFacebook) {
            ShareDialog shareDialog = new ShareDialog(this);
            if (shareDialog.canShow(shareContent)) {
                shareDialog.show(shareContent, ShareDialog.Mode.NATIVE);
            } else {
                Toast.makeText(this, "Unable to share", Toast.LENGTH_SHORT).show();
            }
        }else{
            MessageDialog messageDialog = new MessageDialog(this);
            if(messageDialog.canShow(shareContent)) messageDialog.show(shareContent);
            else Toast.makeText(this, "Unable to share", Toast.LENGTH_SHORT).show();
        }
    }

    private void scanToGallery(File newFile) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(newFile);
        scanFileIntent.setData(contentUri);
        sendBroadcast(scanFileIntent);
    }

    /**
     * Overriding finish applies the exit animation to every close path, including the nav-bar
     * buttons, in the same mode that onCreate used for entry.
     */
    @Override
    public void finish() {
        super.finish();
        if (asLikeActivity) overridePendingTransition(R.anim.activity_animation_enter1, R.anim.activity_animation_leave1);
        else overridePendingTransition(R.anim.activity_animation_down1, R.anim.activity_animation_down);
    }

    @Override
    public void onPause() {
        // The null check covers lifecycle calls that may arrive before the views are bound.
        if(isVideo && videoView != null) videoView.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        // stopPlayback releases the media player, while pause keeps it for a quick resume.
        if(isVideo && videoView != null) videoView.stopPlayback();
        super.onStop();
    }

    @Override
    public void onResume() {
        // Restarts playback each time the screen returns to the foreground.
        if(isVideo && videoView != null) videoView.start();

        super.onResume();
    }

    /**
     * Only "album" is handled; any other value does nothing.
     */
    private void initcall(String where){
        switch (where){
            case "album":
                Intent in = new Intent(SaveAndShareActivity.this, AlbumActivity.class);
                startActivity(in);
                break;
        }
    }

    private void  FUnctionAd_Load(String where){
        // The value is kept in the field and also sent as an extra. onActivityResult reads the
        // copy returned by TestAdActivity, not the field.
        this.where = where;
        Intent l=new Intent(SaveAndShareActivity.this,TestAdActivity.class);
        l.putExtra("where",where);
        l.putExtra("issplash",false);
        l.putExtra("isexit",false);
        startActivityForResult(l,1000);
    }

    /**
     * Written by FUnctionAd_Load. The local variable in onActivityResult shadows it.
     */
    String where=" ";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 is handled. A result with no data intent is ignored, so the album
        // screen does not open.
        if (requestCode==1000){
            if (data!=null){
                String  where=data.getStringExtra("where");
                initcall(where);
            }
        }
    }
}
