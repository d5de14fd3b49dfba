/*
 * Lets the user pick photos from device albums or the camera, up to a selection cap, and then
 * hands them to the video maker. Two background tasks query MediaStore: LoadAlbum builds the album
 * list and LoadAlbumImages fills the grid for currentAlbumName, and both start in onResume once
 * storage permission is granted. A grid tap passes the photo's path and its loaded thumbnail to
 * PhotoSelectionAction, whose selectionCount drives the title and the cap checks. The Next button
 * first opens TestAdActivity with request 1000, and its result reaches initcall, which copies the
 * selected bitmaps into public static arrays and starts VideoMakerActivity. The static selection
 * lists are created in onCreate and released once by clearAllData, from finish or onDestroy.
 */
package com.valrerex.birthdayvideomaker.PhotoSelectionAndEditing;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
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
import com.valrerex.birthdayvideomaker.BaseActivity;
import com.valrerex.birthdayvideomaker.BitmapOperation;
import com.valrerex.birthdayvideomaker.Camera.CameraActivity;
import com.valrerex.birthdayvideomaker.FileOperation;
import com.valrerex.birthdayvideomaker.GeneralValues;
import com.valrerex.birthdayvideomaker.Frame.Frame;
import com.valrerex.birthdayvideomaker.Helper.Helper;
import com.valrerex.birthdayvideomaker.Helper.Miscellaneous;
import com.valrerex.birthdayvideomaker.Music.Music;
import com.valrerex.birthdayvideomaker.PressedStateOnTouchListener;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.SharedPrefs;
import com.valrerex.birthdayvideomaker.TestAdActivity;
import com.valrerex.birthdayvideomaker.TopNavBar;
import com.valrerex.birthdayvideomaker.UtilityClass;
import com.valrerex.birthdayvideomaker.VideoMakerActivity;
import com.valrerex.birthdayvideomaker.market.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PhotoSelectionActivity extends BaseActivity {
	protected static final String TAG = "TAG";
	/**
	 * ALL_PHOTOS_UNIQUE_ALBUM_NAME is stored as the album_name of the All Photos row and means no
	 * bucket filter. LoadAlbumImages queries every image when currentAlbumName equals it, and
	 * AlbumAdapter shows ALL_PHOTOS_FOLDER_NAME for that row instead.
	 */
	final String ALL_PHOTOS_FOLDER_NAME = "All Photos", ALL_PHOTOS_UNIQUE_ALBUM_NAME = "0All1PhotosAdob0000";
	/**
	 * CAMERA_CODE tags the CameraActivity result in onActivityResult and CAMERA_PERMISSION_CODE
	 * tags the permission callback. The ad screen uses the separate request code 1000.
	 */
	final int CAMERA_CODE = 201, CAMERA_PERMISSION_CODE = 101;
	/**
	 * setupUsableBitmaps fills both arrays just before VideoMakerActivity starts, and clearAllData
	 * sets them to null. After setup, both fields name the same array.
	 */
	public static Bitmap[] mainBitmaps, animatingBitmaps;
	/**
	 * These lists are public static selection state, created in onCreate and emptied and nulled by
	 * clearAllData. onResume compares the sizes of selectedPhotosItemViews and
	 * selectedVideoSizedPhotos, and setupUsableBitmaps copies selectedVideoSizedPhotos.
	 */
	public static List<View> selectedPhotosItemViews;
	public static List<String> selectedPhotosPath;
	public static List<Bitmap> selectedVideoSizedPhotos;
	/**
	 * currentAlbumName picks the bucket that LoadAlbumImages queries. videoCreationFolderName is
	 * the millisecond time at onCreate and is passed to VideoMakerActivity as an extra.
	 */
	String currentAlbumName, videoCreationFolderName;
	
	BitmapOperation bitmapOperation;
	/**
	 * albumHidden records whether the album list is at rest off-screen. albumListActive acts as a
	 * lock: it is cleared when an album slide is requested and set again only when the slide ends,
	 * so taps during the 400 ms slide are ignored. activityResumedFromCamera lets the next
	 * onResume skip setReset. allDataCleared makes clearAllData run once.
	 */
	boolean activityResumedFromCamera = false, albumHidden = true, albumListActive = true, allDataCleared = false;
	/**
	 * gridColumnWidth is the screen width split evenly over numberOfGrids columns. For example,
	 * 1080 / 4 gives a square cell of 270 pixels.
	 */
	int gridColumnWidth, numberOfGrids = 4, numberOfImages = 1;
	/**
	 * These are the two Y positions of the album list. The upper one, 0, covers the grid, and the
	 * lower one sits 3 pixels past the holder's measured height, so the list is out of view.
	 */
	float photoAlbumAnimUpperY, photoAlbumAnimLowerY;
	
	TopNavBar topNavBar;
	UtilityClass utility;
	PhotoSelectionAction photoSelectionAction;
	ArrayList<HashMap<String, String>> photoAlbumList = new ArrayList<HashMap<String, String>>();
	
	View activityRootView, alBumButton;
	
	Button cameraButton;
	GridView photosGridView;
	ListView photoAlbumListView;
	/**
	 * Each scroll state is saved before its grid or list is replaced and restored after the new
	 * adapter is set.
	 */
	Parcelable gridViewState, listViewState;

	/**
	 * Once the video maker has been opened, closeThisPage asks before leaving even when no photo
	 * is counted.
	 */
	boolean videoMakerPageOpened = false;
	RelativeLayout photosGridListHolder;
	TextView noPhotosTextView, albumNameText;
	ImageView albumToggleImage;
	private String folderPath;
	
	private ViewGroup mNativeAdContainer;
	/**
	 * mViewType sets the height of the banner that reloadAdContainer renders.
	 */
	private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;
	private NativeBannerAd mNativeBannerAd;
	
	//Native Color
	private int mAdBackgroundColor;
	/**
	 * Both first-network loaders set these colors, and reloadAdContainer applies them.
	 */
	private int mContentColor;
	private int mCtaBgColor;
	private int mLinkColor;
	private int mTitleColor;
	private LinearLayout adView;
	
	SharedPrefs sharedPrefs;
	private long mLastClickTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Glob.setOrientation(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_selection);

		
		// Copies the bundled music assets to storage before the UI is built. Files that already
		// exist are kept.
		loadFromAsstes();
		
		overridePendingTransition(R.anim.activity_animation_enter, R.anim.activity_animation_leave);
		sharedPrefs = new SharedPrefs(this);
		sharedPrefs.putBoolean("everything_fresh_start", true);
		
		// Camera and selection caches left from an earlier session are deleted, so a new selection
		// starts empty. clearAllData deletes them again on exit.
		FileOperation.deleteDirectory(new File(FileOperation.getSelectedPhotosCacheDir(this)));
		FileOperation.deleteDirectory(new File(FileOperation.getCameraCacheDir(this)));
		
		activityRootView = findViewById(R.id.photo_selection_activity_root);
		
		// PhotoSelectionAction receives the root view and exposes selectionCount, the touch block,
		// the waiting call and a single-thread executor, which onDestroy shuts down.
		photoSelectionAction = new PhotoSelectionAction(this, activityRootView);
		
		// These lists must exist before any tap or onResume, because onResume reads their sizes.
		selectedPhotosItemViews = new ArrayList<View>();
		selectedVideoSizedPhotos = new ArrayList<Bitmap>();
		selectedPhotosPath = new ArrayList<String>();
		videoCreationFolderName = "" + System.currentTimeMillis();
		
		topNavBar = new TopNavBar(PhotoSelectionActivity.this, PhotoSelectionActivity.this.findViewById(R.id.top_bar));
		topNavBar.titleTextView.setText("Add Photos");
		topNavBar.nextButton.setText("Next");
		
		topNavBar.nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next does not open the video maker directly. It opens the ad screen, and
				// initcall runs only when that screen returns a "where" extra.
				FUnctionAd_Load("next");
			}
		});

		topNavBar.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeThisPage();
			}
		});
		
		utility = new UtilityClass(PhotoSelectionActivity.this);
		bitmapOperation = new BitmapOperation(PhotoSelectionActivity.this);
		
		currentAlbumName = ALL_PHOTOS_UNIQUE_ALBUM_NAME;
		
		noPhotosTextView = findViewById(R.id.no_photos_message); 
		albumNameText = findViewById(R.id.album_name); 
		albumToggleImage = findViewById(R.id.album_toggle); 
		alBumButton = findViewById(R.id.album_button);
		albumNameText.setText(ALL_PHOTOS_FOLDER_NAME);
		
		alBumButton.setOnTouchListener(new PressedStateOnTouchListener());
		
		// The album button stays hidden until LoadAlbum finds at least one album.
		alBumButton.setVisibility(View.GONE);
		alBumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(albumListActive){
					albumListActive = false;
					// The adapter is rebuilt only when the list is about to slide in, so it shows
					// the latest photoAlbumList and restores its saved scroll position.
					if(albumHidden){
						setAdapterToPhotoAlbumListView();
					}
					runPhotoAlbumAnimation();
				}
			}
		});
		
		cameraButton = findViewById(R.id.camera_button);

		cameraButton.setOnTouchListener(new PressedStateOnTouchListener());
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while PhotoSelectionAction blocks further touch.
				if(!photoSelectionAction.isFurtherTouchDisabled()){
					// MAX_ALLOWED_PHOTO is the selection cap. The grid click handler repeats the
					// same check and both alerts' text repeats the 20, so they change together.
					if(photoSelectionAction.selectionCount == GeneralValues.MAX_ALLOWED_PHOTO)
						Miscellaneous.
							showSingleButtonDefaultAlert(PhotoSelectionActivity.this,
									"Maximum Photos", "You can select up to 20 photos", "OK");
					else{
						// Without the permission, the system prompt is shown, and
						// onRequestPermissionsResult opens the camera if it is granted.
						if(ifAlreadyHasCameraPermission())
							takePhotoFromCamera();
						else requestForCameraPermission();
					}
				}
			}
		});
		
		photosGridListHolder = findViewById(R.id.photos_grid_list_holder);

		// The holder's height is known only after layout, so both positions are read in a posted
		// runnable. Until it runs, both are 0.
		photosGridListHolder.post(new Runnable() {
			@Override
			public void run() {
				photoAlbumAnimUpperY = 0;
				photoAlbumAnimLowerY = photosGridListHolder.getHeight() + 3;
			}
		});
		
		photoAlbumListView = findViewById(R.id.photo_album_list);
		photoAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The same lock stays false after a row tap until LoadAlbumImages finishes and the
				// slide-out animation ends.
				if(albumListActive){
					albumListActive = false;
					albumNameText.setText(((TextView) view.findViewById(R.id.list_row_tv)).
							getText().toString());
					// The row text may be the display name "All Photos", so the key is read from
					// photoAlbumList, whose order matches the adapter rows by position.
					currentAlbumName = photoAlbumList.get(position).get("album_name");
					// Clearing the saved state opens the new album at its top instead of at the
					// previous album's scroll position.
					gridViewState = null;
					new LoadAlbumImages(true).execute();
				}
			}
		});
		
		photosGridView = findViewById(R.id.photos_grid_view);
		photosGridView.setNumColumns(numberOfGrids);
		
		gridColumnWidth = utility.screenSize.x / numberOfGrids;
		
		photosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!photoSelectionAction.isFurtherTouchDisabled()){
					if(photoSelectionAction.selectionCount == GeneralValues.MAX_ALLOWED_PHOTO)
						Miscellaneous.showSingleButtonDefaultAlert(PhotoSelectionActivity.this,
								"Maximum Photos", "You can select up to 20 photos", "OK");
					else{
						int width = 0, height = 0;
						String imagePath;
						
						imagePath = null;
						// The adapter's data list is indexed by the same position as the tapped
						// cell. Without an adapter the path stays null.
						PhotosAdapter photosAdapter = (PhotosAdapter) photosGridView.getAdapter();
						if(photosAdapter != null)
							imagePath = photosAdapter.data.get(position).get("path");
						
						BitmapFactory.Options options;
						try{
							options = new BitmapFactory.Options();
							// A bounds-only decode reads the image size without loading its
							// pixels. An exception here drops the tap.
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(imagePath,options);
							width = options.outWidth;
						} catch(Exception e){
							return;
						}
						
						try{
							height = options.outHeight;
						} catch(Exception ignored){}
						
						ImageView galleryImage = view.findViewById(R.id.galleryImage); 
						Drawable drawable = galleryImage.getDrawable();
						
						// A cell whose thumbnail has not loaded yet has no drawable, and the tap
						// does nothing, because the selection needs that bitmap.
						if(drawable != null){
							try{
								runGalleryItemClickAnimation(view);
								
								// The cast expects the loaded drawable to be a BitmapDrawable. Any
								// exception from the cast or from the selection is logged, and the
								// click animation has already started by then.
								photoSelectionAction.performPhotoSelection(imagePath, ((BitmapDrawable) drawable).getBitmap());
								
								topNavBar.titleTextView.setText("Add Photos ("+photoSelectionAction.selectionCount+")");
							} catch(NullPointerException e){
								e.printStackTrace();
							} catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
		// A missing or empty network choice falls back to "1".
		if (Glob.inner_native == null || Glob.inner_native.equals("")) {
			Glob.inner_native = "1";
		}

		mNativeAdContainer=findViewById(R.id.adView_fads);
		adView = findViewById(R.id.adView_gads);

		if (Glob.isOnline(this)) {
			// "1" shows the first network, "2" the second, and "3" alternates by using
			// Glob.NtiveCheck, which flips on each pass. Any other value behaves like "1". When a
			// shared Glob.nativeAd exists, it fills the matching container instead of a new load
			// here.
			switch (Glob.inner_native) {
				case "1":
					if (Glob.nativeAd == null) {

						createAndLoadFBSmallNativeAd();
					} else {
						Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer);
					}
					break;
				case "2":
					if (Glob.nativeAd == null) {

						google_native_banner();
					} else {
						Glob.nativeAd.setGoogleNativeBannerAd(adView);
					}
					break;
				case "3":
					// For example, a value of "fb" shows the first network and sets "Google", so
					// the next onCreate takes the else branch and shows the second network.
					if (Glob.NtiveCheck.equals("fb")) {
						Glob.NtiveCheck = "Google";
						if (Glob.nativeAd == null) {

							createAndLoadFBSmallNativeAd();
						} else {
							Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer);
						}
					} else {
						Glob.NtiveCheck = "fb";
						if (Glob.nativeAd == null) {

							google_native_banner();
						} else {
							Glob.nativeAd.setGoogleNativeBannerAd(adView);
						}
					}
					break;
				default:
					if (Glob.nativeAd == null) {

						createAndLoadFBSmallNativeAd();
					} else {
						Glob.nativeAd.setFbNativeBannerAd(mNativeAdContainer);
					}
					break;
			}
		}

		// When the shared loader exists and the device is online, both of its networks are asked
		// to load again.
		if (Glob.nativeAd!=null){

			if (Glob.isOnline(this)) {

				Glob.nativeAd.fb_load();
				Glob.nativeAd.Google_load();
			}
		}	}
	
	public boolean ifAlreadyHasCameraPermission(){
		return ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}
	
	public void requestForCameraPermission(){
		ActivityCompat.requestPermissions(this,
			new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		
		// Request codes not issued here go to the superclass, and any exception it throws is
		// ignored.
		if(requestCode == CAMERA_PERMISSION_CODE){
			// An interrupted or cancelled request delivers empty arrays; nothing is done then.
			if(grantResults.length == 0)
				return;
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
				takePhotoFromCamera();
			else{
				// On Android 6 and later, a denial with no rationale to show means the prompt is
				// blocked, so only the app settings can grant the permission. Otherwise a toast is
				// shown, and the next camera tap asks again.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M &&
						!shouldShowRequestPermissionRationale(permissions[0])){
					
					Miscellaneous.createDoubleButtonAlert(this, null,
							"You must allow Adob to take pictures "
							+ "and record video from Settings", "Settings", "Cancel",
						new Miscellaneous.AlertButtonClickListener() {
							@Override
							public void onClick(int clickedButton) {
								// clickedButton 1 opens the app's settings, and any other choice
								// only closes the dialog.
								if(clickedButton == 1)
									Miscellaneous.openAppSettings(PhotoSelectionActivity.this);
							}
						});
				} else Toast.makeText(PhotoSelectionActivity.this,
					"You must allow Adob to take pictures and record video", Toast.LENGTH_SHORT).show();
			}
		} else {
			try{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			} catch(Exception ignored){}
		}
	}

	
	/**
	 * The result comes back to onActivityResult with CAMERA_CODE.
	 */
	public void takePhotoFromCamera(){
		Intent i = new Intent(this, CameraActivity.class);
		startActivityForResult(i, CAMERA_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CAMERA_CODE) {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				// The captured file's path is selected together with the thumbnail that
				// CameraActivity keeps in a static field. A cancelled capture adds nothing.
				photoSelectionAction.performPhotoSelection(uri.getPath(), CameraActivity.centerCroppedThumbBitmap);
			}
			
			// The flag is set for any result, including a cancel, so the onResume that follows
			// this callback skips setReset and keeps the current selection.
			activityResumedFromCamera = true;
		}	if (requestCode == 1000 && data != null) {
			String where = data.getStringExtra("where");
			initcall(where);
		}
	}
	
	public void setAdapterToPhotoAlbumListView(){
		try{
			// A new adapter is built on each call, and listViewState, saved at the last slide,
			// restores the list's scroll position.
			photoAlbumListView.setAdapter(new AlbumAdapter(this, photoAlbumList));
			if(listViewState != null)
				photoAlbumListView.onRestoreInstanceState(listViewState);
		} catch(Exception ignored){}
	}
	
	public void loadImage(String imagePath, final ImageView imageView) {
		try{
			RequestOptions options = new RequestOptions();
			// Thumbnails are decoded to at most 200 pixels square. With 270-pixel cells Glide
			// loads 200 and centerCrop fills the cell; with 180-pixel cells it loads 180.
			options.override(gridColumnWidth > 200 ? 200 : gridColumnWidth);
			options.centerCrop();
			options.diskCacheStrategy(DiskCacheStrategy.ALL);
			Glide.with(this).asBitmap().load(new File(imagePath))
				.apply(options).listener(new RequestListener<Bitmap>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
						return false;
					}
					@Override
					public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
						imageView.setBackgroundColor(Color.WHITE);
						return false;
					}
				}).into(imageView);
		} catch(Exception ignored){}
	}
	
	public void runPhotoAlbumAnimation(){
		// The state is saved before the list moves, so setAdapterToPhotoAlbumListView can restore
		// it next time.
		listViewState = photoAlbumListView.onSaveInstanceState();
		
		float lowerY, upperY, rotateFrom, rotateTo;
		
		// Showing slides from the lower (off-screen) position to 0 and turns the arrow from 0 to
		// 180 degrees. Hiding reverses the slide and turns 180 to 360, which matches 0, so the
		// arrow always turns the same way.
		if(albumHidden){
			lowerY = photoAlbumAnimLowerY;
			upperY = photoAlbumAnimUpperY;
			rotateFrom = 0;
			rotateTo = 180;
		} else{
			lowerY = photoAlbumAnimUpperY;
			upperY = photoAlbumAnimLowerY;
			rotateFrom = 180;
			rotateTo = 360;
		}
		
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
		valueAnimator.setDuration(400);
		valueAnimator.setInterpolator(new DecelerateInterpolator(2));
		
		final float lowerYFinal = lowerY, upperYFinal = upperY;
		
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame passes both end positions and the decelerated 0..1 fraction to
				// Helper.getCurrentValue to get the list's Y.
				photoAlbumListView.setY(Helper.
					getCurrentValue(lowerYFinal, upperYFinal, (float) animation.getAnimatedValue()));
			}
		});
		
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// albumHidden flips only at the end, so it describes the list at rest. GONE takes
				// the hidden list out of layout and touch handling.
				albumHidden = !albumHidden;
				
				if(albumHidden)
					photoAlbumListView.setVisibility(View.GONE);
				
				albumListActive = true;
				
				super.onAnimationEnd(animation);
			}
		});
		
		// The list is made visible before the start so the slide-in is seen. A list that is hiding
		// stays visible until the end.
		photoAlbumListView.setVisibility(View.VISIBLE);
		valueAnimator.start();
		
		RotateAnimation rotateAnimation = new RotateAnimation(rotateFrom, rotateTo,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(200);
		// Fill-after holds the arrow at its final angle once the 200 ms rotation ends.
		rotateAnimation.setFillAfter(true);
		albumToggleImage.startAnimation(rotateAnimation);
	}
	
	public void runGalleryItemClickAnimation(final View galleryItemView){
		// The view shrinks to 90% around its center for 90 ms, then zoomOut restores full size
		// over another 90 ms.
		final ScaleAnimation zoomIn = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		zoomIn.setFillAfter(true);
		zoomIn.setDuration(90);
		final ScaleAnimation zoomOut = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		zoomOut.setFillAfter(true);
		zoomOut.setDuration(90);
		
		zoomIn.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				galleryItemView.startAnimation(zoomOut);
			}
		});
		
		galleryItemView.startAnimation(zoomIn);
	}
	
	public void setupUsableBitmaps(){
		// numberOfImages follows the selection size. The array holds the same Bitmap objects as
		// the list.
		numberOfImages = selectedVideoSizedPhotos.size();
		
		mainBitmaps = new Bitmap[numberOfImages];
		animatingBitmaps = new Bitmap[numberOfImages];
		
		for(int i = 0; i < numberOfImages; i++)
			mainBitmaps[i] = selectedVideoSizedPhotos.get(i);
		
		// After this line, both fields share one array, so a change made through either one is
		// seen through both.
		animatingBitmaps = mainBitmaps;
	}
	
	public void closeThisPage(){
		// The page closes without asking only when nothing is selected and the video maker was
		// never opened. The wait is called before finish, whose clearAllData deletes the caches
		// and the lists.
		if(!videoMakerPageOpened && photoSelectionAction.selectionCount == 0){
			photoSelectionAction.waitUntilSelectionCompleted();
			finish();
		} else{
			Miscellaneous.createDoubleButtonAlert(this, "Discard Changes",
					"Are you sure you want to discard your current changes?", "DISCARD", "NO",
					new Miscellaneous.AlertButtonClickListener() {
						@Override
						public void onClick(int clickedButton) {
							// clickedButton 1 discards the selection and closes the page.
							if(clickedButton == 1){
								photoSelectionAction.waitUntilSelectionCompleted();
								finish();
							}
						}
					});
		}
	}
	
	@Override
	public void onBackPressed() {
		closeThisPage();
	}
	
	@Override
	public void finish() {
		// clearAllData runs before super.finish. onDestroy calls it again, and the allDataCleared
		// flag turns that second call into a no-op.
		clearAllData();
		super.finish();
		overridePendingTransition(R.anim.activity_animation_enter1,
				R.anim.activity_animation_leave1);
	}
	
	@Override
	public void onPause() {
		// The grid position is saved here so LoadAlbumImages, started again in onResume, can
		// restore it.
		gridViewState = photosGridView.onSaveInstanceState();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// The MediaStore queries below need storage access, so the page closes when it is missing.
		if(!UtilityClass.isStoragePermissionGranted(this)){
			finish();
			return;
		}
		
		// Both lists are rebuilt on every resume, so photos added in the meantime, such as a new
		// camera shot, appear.
		new LoadAlbum().execute();
		new LoadAlbumImages(false).execute();

		// After a camera return this is skipped. Otherwise setReset runs when the two static lists
		// have the same size.
		if(!activityResumedFromCamera &&
				selectedPhotosItemViews.size() == selectedVideoSizedPhotos.size())
			photoSelectionAction.setReset();
		activityResumedFromCamera = false;
		
		if(photoSelectionAction.selectionCount > 0)
			topNavBar.titleTextView.setText("Add Photos ("+photoSelectionAction.selectionCount+")");
		else topNavBar.titleTextView.setText("Add Photos");
	}
	
	@Override
	public void onDestroy() {
		clearAllData();
		// The executor is shut down only after clearAllData has run.
		photoSelectionAction.singleThreadExecutor.shutdown();
		super.onDestroy();
	}
	
	/**
	 * Deletes both caches, empties and nulls the static lists, drops the bitmap arrays, and clears
	 * CameraActivity's static bitmaps and Frame.userSavedFrameTexts. A new instance starts with
	 * the flag false and builds the lists again in onCreate.
	 */
	private void clearAllData(){
		if(!allDataCleared){
			FileOperation.deleteDirectory(new File(FileOperation.getSelectedPhotosCacheDir(this)));
			FileOperation.deleteDirectory(new File(FileOperation.getCameraCacheDir(this)));
			
			if(selectedPhotosItemViews != null){
				selectedPhotosItemViews.clear();
				selectedPhotosItemViews = null;
			}
			
			if(selectedPhotosPath != null){
				selectedPhotosPath.clear();
				selectedPhotosPath = null;
			}
			
			if(selectedVideoSizedPhotos != null){
				selectedVideoSizedPhotos.clear();
				selectedVideoSizedPhotos = null;
			}
			
			animatingBitmaps = null;
			mainBitmaps = null;
			
			CameraActivity.clearStaticBitmaps();
			Frame.userSavedFrameTexts.clear();
			
			allDataCleared = true;
		}
	}
	
	
	
	/**
	 * The target is a "music" folder inside an app-named folder on external storage. Each asset
	 * under "music" is written there unless a file with that name already exists.
	 */
	private void loadFromAsstes() {

		if (!checkMusicExist()) {

			if (folderPath == null) {
				folderPath = Environment.getExternalStorageDirectory()
						.getPath() + "/" + getResources().getString(R.string.app_name);
			}
			File dir = new File(folderPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String path = folderPath + "/" + "music";
			String[] files = null;


			try {
				files = getAssets().list(
						"music");
			} catch (IOException e) {
				e.printStackTrace();
			}
			for (String file : files) {

				createFileFromInputStream(file, path);
			}
		}


	}

	/**
	 * Creates folderPath and its music folder when they are missing. Both return paths give false,
	 * so loadFromAsstes always runs its copy loop, and createFileFromInputStream skips files that
	 * are already present.
	 */
	private Boolean checkMusicExist() {

		if (folderPath == null) {
			folderPath = Environment.getExternalStorageDirectory()
					.getPath() + "/" + getResources().getString(R.string.app_name);
		}
		File dir = new File(folderPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}


		File musicfolder = new File(folderPath + "/music");
		if (!musicfolder.exists()) {
			musicfolder.mkdirs();
			// The .nomedia file tells the media scanner to skip the folder. It is created only
			// when the music folder is new.
			File f = new File(musicfolder,".nomedia");
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		return false;
	}

	/**
	 * Streams one asset to disk in 1 KB chunks. An existing file with the same name is kept, not
	 * overwritten.
	 */
	private void createFileFromInputStream(String file, String path1) {
	AssetManager	assetManager = getAssets();
		try (InputStream inputStream = assetManager.open("music/" + file)) {

			if (new File(path1 + "/" + file).exists()==false) {
				try (OutputStream outputStream = new FileOutputStream(path1 + "/" + file)) {
					byte buffer[] = new byte[1024];
					int length = 0;
					// read returns -1 at the end of the stream, which ends the loop.
					while ((length = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, length);
					}
				}
			}
		} catch (IOException e) {
		}

	}



	/**
	 * Loads a native banner ad from the first network. On error it falls back to
	 * google_native_banner, whose failure tries this network once more without a further fallback.
	 */
	private void createAndLoadFBSmallNativeAd() {

		try {
			mAdBackgroundColor = Color.WHITE;
			mTitleColor = COLOR_DARK_GRAY;
			mLinkColor = Color.WHITE;
			mContentColor = COLOR_LIGHT_GRAY;
			mCtaBgColor = COLOR_CTA_BLUE_BG;
			// A null or empty configured unit id falls back to Glob.local_fb_Native_Banner.
			if(Glob.fb_Native_Banner!=null && !Glob.fb_Native_Banner.equals("")){
				mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner);
			}else {
				mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.local_fb_Native_Banner);
			}

			mNativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {

				@Override
				public void onMediaDownloaded(Ad ad) {
					Log.d(TAG, "onMediaDownloaded");

				}

				@Override
				public void onError(Ad ad, AdError adError) {
					
					Log.d(TAG, "onError");
					// The first network's failure hands over to the second, whose own failure
					// calls only the Single variant.
					google_native_banner();
				}

				@Override
				public void onAdLoaded(Ad ad) {

					// Callbacks for any ad other than the current mNativeBannerAd, such as one
					// replaced by a later load, are ignored.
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
			});

			mNativeBannerAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * Same as createAndLoadFBSmallNativeAd except that onError does nothing, so the fallback chain
	 * started by google_native_banner's failure ends here.
	 */
	private void createAndLoadFBSmallNativeAdSingle() {

		try {
			mAdBackgroundColor = Color.WHITE;
			mTitleColor = COLOR_DARK_GRAY;
			mLinkColor = Color.WHITE;
			mContentColor = COLOR_LIGHT_GRAY;
			mCtaBgColor = COLOR_CTA_BLUE_BG;
			if(Glob.fb_Native_Banner!=null && !Glob.fb_Native_Banner.equals("")){
				mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner);
			}else {
				mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.local_fb_Native_Banner);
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
			});

			mNativeBannerAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private void reloadAdContainer() {
		// Nothing is drawn until the current ad reports that it is loaded.
		if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
			return;
		}
		// Earlier banner views are removed so only one shows.
		mNativeAdContainer.removeAllViews();
		NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
				.setBackgroundColor(mAdBackgroundColor)
				.setTitleTextColor(mTitleColor)
				.setDescriptionTextColor(mContentColor)
				.setButtonBorderColor(mCtaBgColor)
				.setButtonTextColor(mLinkColor)
				.setButtonColor(mCtaBgColor);

		// The banner is rendered at the mViewType height with the colors set by the loader.
		View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, viewAttributes);
		mNativeAdContainer.addView(adView, 0);
		// A color of 0 is fully transparent, so only the rendered ad's own background shows.
		mNativeAdContainer.setBackgroundColor(0);
	}




	/**
	 * Loads a native ad from the second network into adView. On failure it falls back once to the
	 * first network.
	 */
	private void google_native_banner() {
		AdLoader.Builder builder ;
		if(Glob.Native_Banner!=null && !Glob.Native_Banner.equals("")){
			builder = new AdLoader.Builder(this,Glob.Native_Banner);
		}else {
			builder = new AdLoader.Builder(this,Glob.local_Native_Banner);
		}

		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

				// A new view is inflated for each loaded ad. This local adView hides the field,
				// which is the container reached through PhotoSelectionActivity.this.
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
						.inflate(R.layout.google_native_banner, null);
				populateAppInstallAdView(unifiedNativeAd, adView);

				PhotoSelectionActivity.this.adView.removeAllViews();
				PhotoSelectionActivity.this.adView.addView(adView);
			}
		});

		AdLoader adLoader = builder.withAdListener(new AdListener(){
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				createAndLoadFBSmallNativeAdSingle();
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());

	}

	private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		// The asset views are registered on the UnifiedNativeAdView before setNativeAd is called.
		adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
		adView.setBodyView(adView.findViewById(R.id.tvDescription));
		adView.setCallToActionView(adView.findViewById(R.id.btnAction));
		adView.setIconView(adView.findViewById(R.id.ivLogo));

		try {
			((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
			// A missing body or call-to-action becomes INVISIBLE and keeps its layout space, while
			// a missing icon becomes GONE.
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
		}catch (Exception e){
			e.printStackTrace();
		}
		// setNativeAd runs after the assets are filled, even if filling threw.
		adView.setNativeAd(nativeAd);

	}

	/**
	 * Only "next" is handled. Any other value does nothing.
	 */
	private void initcall(String where) {

		switch (where) {
			case "next":

				String folderPath = Environment.getExternalStorageDirectory().getPath()+"/" + getResources().getString(R.string.app_name);
				// The device music choice is cleared each time Next returns from the ad screen,
				// even when the method returns early below.
				Music.deviceMusicUri = null;
				if(photoSelectionAction.isFurtherTouchDisabled())
					return;
				
				if(photoSelectionAction.selectionCount > 0){
					// Pending selection work is awaited before setupUsableBitmaps copies
					// selectedVideoSizedPhotos. For example, five selected photos give arrays of
					// length 5 and Glob.animationBitmapsSize of 5.
					photoSelectionAction.waitUntilSelectionCompleted();
					setupUsableBitmaps();
					
					if(animatingBitmaps != null && animatingBitmaps.length > 0)
						Glob.animationBitmapsSize = animatingBitmaps.length;

					Intent intent = new Intent(PhotoSelectionActivity.this, VideoMakerActivity.class);
					// Every video maker opened from this instance gets the same folder name, set
					// in onCreate.
					intent.putExtra("video_creation_folder_name", videoCreationFolderName);
					startActivity(intent);
					videoMakerPageOpened = true;
				} else Miscellaneous.showSingleButtonDefaultAlert(PhotoSelectionActivity.this, "No Photo Selected",
						"You have to select at least 1 photo", "OK");
				break;
		}
	}
	String where=" ";
	/**
	 * Stores where and starts TestAdActivity for result 1000, marked as neither splash nor exit.
	 * onActivityResult reads "where" back from the returned intent.
	 */
	private void FUnctionAd_Load(String where) {
		this.where = where;
		Intent intent = new Intent(this, TestAdActivity.class);
		intent.putExtra("where",where);
		intent.putExtra("issplash",false);
		intent.putExtra("isexit",false);

		startActivityForResult(intent,1000);
	}

	/**
	 * Shows one row per photoAlbumList map, using its album_name and path keys, and highlights the
	 * row for currentAlbumName. convertView is never reused, so every getView call inflates a
	 * fresh row.
	 */
	class AlbumAdapter extends BaseAdapter {
		private Activity activity;
	    private ArrayList<HashMap<String, String>> data;
	    
	    public AlbumAdapter(Activity activity, ArrayList<HashMap<String, String>> d) {
	        this.activity = activity;
	        data = d;
	    }
	   
	    public int getCount() {
	        return data.size();
	    }

	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    
	    /**
	     * Each row gets a view type of its own, so the list never hands one album's view to
	     * another position.
	     */
	    public int getViewTypeCount() {
	        return getCount();
	    }

	    public int getItemViewType(int position) {
	        return position;
	    }
	   
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	View vi;
	    	ImageView image;
	    	TextView name;
	    	ImageView selected;
	    	
	    	vi = LayoutInflater.from(activity).inflate(R.layout.photo_album_row, parent, false);

			image = vi.findViewById(R.id.list_row_iv);
			name = vi.findViewById(R.id.list_row_tv);
			selected = vi.findViewById(R.id.list_row_selected_iv);

	        HashMap<String, String> album = data.get(position);
	       
	        if(album.get("album_name").
	        		equals(PhotoSelectionActivity.this.ALL_PHOTOS_UNIQUE_ALBUM_NAME))
	        	name.setText(PhotoSelectionActivity.this.ALL_PHOTOS_FOLDER_NAME);
	        else name.setText(album.get("album_name"));
	        
	        // Only the current album gets the dark background and the check image. Other rows keep
	        // the layout defaults, because each row is freshly inflated.
	        if(currentAlbumName.equals(album.get("album_name"))){
	        	vi.setBackgroundColor(Color.parseColor("#2b3847"));
	        	selected.setVisibility(View.VISIBLE);
	        }
	       
	        loadImage(album.get("path"), image);
	        
	        return vi;
	    }
	}
	

	/**
	 * Backs the photo grid with one square cell per map in data. The grid click handler reads data
	 * directly by position to find the tapped path.
	 */
	class PhotosAdapter extends BaseAdapter {
	    private Activity activity;
	    public ArrayList<HashMap<String, String>> data;
	    
	    public PhotosAdapter(Activity activity, ArrayList<HashMap<String, String>> d) {
	        this.activity = activity;
	        data = d;
	    }
	    
	    public void setData(ArrayList<HashMap<String, String>> data) {
	        this.data = data;
	    }
	   
	    public int getCount() {
	        return data.size();
	    }

	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View vi;
	        ImageView galleryImage;
	        
	        vi = LayoutInflater.from(activity).inflate(R.layout.photos_grid_content, parent, false);
	        
	        galleryImage = vi.findViewById(R.id.galleryImage);
	        // The cell is sized to gridColumnWidth on both sides, so every thumbnail is square.
	        galleryImage.getLayoutParams().width = gridColumnWidth;
	        galleryImage.getLayoutParams().height = gridColumnWidth;
	        galleryImage.requestLayout();
	        
	        HashMap<String, String> photo = data.get(position);
	        
	        loadImage(photo.get("path"), galleryImage);
	        
	        return vi;
	    }
	}
	
	/**
	 * Builds the album list, an "All Photos" row and one entry per distinct bucket name, from
	 * external MediaStore images. The task fills a list of its own and hands it to the activity on
	 * the UI thread, so the list the album adapter shows never changes under it.
	 */
	class LoadAlbum extends AsyncTask<String, Void, String> {
		/**
		 * The task fills this list of its own off the UI thread, and onPostExecute publishes it.
		 */
		ArrayList<HashMap<String, String>> photoAlbumList = new ArrayList<HashMap<String, String>>();

		@Override
        public void onPreExecute() {
            super.onPreExecute();
        }

		@Override
        public String doInBackground(String... args){
			
            String path;
            String album;
            String timestamp;

			Uri uriExternal = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        	ContentResolver cr = getContentResolver();
        	
            String[] projection = {
            		MediaStore.Images.Media.DATA,
            		MediaStore.Images.Media._ID,
            		MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            		MediaStore.Images.Media.BUCKET_ID,
            		MediaStore.Images.Media.DATE_MODIFIED };
            
            // Newest first, so the first row the cursor meets for each bucket is that bucket's
            // newest photo.
            String sort = MediaStore.Images.Media.DATE_TAKEN + " DESC ";
            
            Cursor cursor = cr.query(uriExternal, projection, null, null, sort);
            
            HashSet<String> albumSet = new HashSet<String>();
            if(cursor != null){
            	for(int i = 0; i < cursor.getCount(); i++){
            		cursor.moveToPosition(i);
            		
            		path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		            album = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
		            timestamp = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
		            
		            // A missing or empty bucket name becomes "default", which LoadAlbumImages also
		            // matches against NULL and empty names.
		            if(album == null || TextUtils.isEmpty(album))
		            	album = "default";
		                
		            // add returns false for a bucket already seen, so only the first, newest row
		            // of each album is kept, and its path becomes the album thumbnail.
		            if(albumSet.add(album))
		            	try{
		            		photoAlbumList.add(PhotoAlbumFunction.mappingInbox(album, path, timestamp, PhotoAlbumFunction.converToTime(timestamp), null));
		            	} catch(NumberFormatException e){
		            		e.printStackTrace();
		            	} catch(Exception e){
		            		e.printStackTrace();
		            	}
            	}
            	cursor.close();
            }
            // After reversing, albums are ordered by their newest photo, oldest first. If bucket
            // X's newest photo is newer than bucket Y's, the query meets X first, and after the
            // reverse Y comes before X.
            Collections.reverse(photoAlbumList);
            // The "All Photos" row comes first and leads back to every photo; the last album holds
            // the newest photo, which becomes its thumbnail.
            if(!photoAlbumList.isEmpty())
            	photoAlbumList.add(0, PhotoAlbumFunction.mappingInbox(ALL_PHOTOS_UNIQUE_ALBUM_NAME, photoAlbumList.get(photoAlbumList.size() - 1).get("path"), null, null, null));
            return "";
        }

		@Override
        public void onPostExecute(String result) {
            PhotoSelectionActivity.this.photoAlbumList = photoAlbumList;
            setAdapterToPhotoAlbumListView();
            // Once the All Photos row is added, the size is at least 1 exactly when some image was
            // found. A size of 0 shows the no-photos message.
            if(photoAlbumList.size() >= 1){
            	alBumButton.setVisibility(View.VISIBLE);
            	noPhotosTextView.setVisibility(View.GONE);
            }else{
            	noPhotosTextView.setVisibility(View.VISIBLE);
            	alBumButton.setVisibility(View.GONE);
            }
        }
	}
	
	class LoadAlbumImages extends AsyncTask<String, Void, String>{
		ArrayList<HashMap<String, String>> photosList = new ArrayList<HashMap<String, String>>();
		boolean runAnimation;
		
		LoadAlbumImages(boolean runAnimation){
			this.runAnimation = runAnimation;
		}
		
		@Override
        public void onPreExecute() {
            super.onPreExecute();
        }
		
		@Override
		public String doInBackground(String... args){
			Cursor cursor;
			String path;
			String album;
			String timestamp;
			// Sorted by DATE_ADDED ascending, then reversed below, so the most recently added
			// photo appears first in the grid.
			final String orderBy = MediaStore.Images.Media.DATE_ADDED;
			Uri uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;    
			Uri uriInternal = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
			
			String[] projection = {MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					MediaStore.Images.Media.DATE_MODIFIED};
			
			// The All Photos key queries every external image without a selection.
			if(currentAlbumName.equals(ALL_PHOTOS_UNIQUE_ALBUM_NAME))
				cursor = PhotoSelectionActivity.this.getContentResolver().query(uriExternal, projection, null, null, orderBy);
			else cursor = PhotoSelectionActivity.this.getContentResolver().query(uriExternal, projection, 
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME+" = ?"
					// LoadAlbum lists the images without a bucket name as "default".
					+ (currentAlbumName.equals("default") ? " OR "+MediaStore.Images.Media.BUCKET_DISPLAY_NAME+" IS NULL OR "
							+MediaStore.Images.Media.BUCKET_DISPLAY_NAME+" = ?" : ""),
					currentAlbumName.equals("default") ? new String[]{currentAlbumName, ""} : new String[]{currentAlbumName}, orderBy);
			
			while(cursor.moveToNext()){
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				timestamp = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
				
				try{
					photosList.add(PhotoAlbumFunction.mappingInbox(album, path, timestamp, PhotoAlbumFunction.converToTime(timestamp), null));
	        	} catch(NumberFormatException e){
	        		e.printStackTrace();
	        	} catch(Exception e){
	        		e.printStackTrace();
	        	}
			}
			cursor.close();
			
			Collections.reverse(photosList);
			return null;
		}
		
		@Override
		public void onPostExecute(String result) {
			// Each run sets a new adapter over this task's own list.
			PhotoSelectionActivity.this.photosGridView.setAdapter(new PhotosAdapter(
					PhotoSelectionActivity.this, photosList));
			
			// The saved grid position is restored. It is null after an album switch, so a new
			// album starts at the top.
			if(gridViewState != null)
				photosGridView.onRestoreInstanceState(gridViewState);
			
			// runAnimation is true only for album-row taps, and it slides the album list away
			// after the grid shows the new album.
			if(runAnimation)
				runPhotoAlbumAnimation();
		}
	}

	/**
	 * These are color ints used by reloadAdContainer for the banner's button, description and
	 * title.
	 */
	private static final int COLOR_CTA_BLUE_BG = -12549889;
	private static final int COLOR_LIGHT_GRAY = -7301988;
	private static final int COLOR_DARK_GRAY = -11643291;
}
