package com.valrerex.birthdayvideomaker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerex.birthdayvideomaker.Feature.FeatureData;
import com.valrerex.birthdayvideomaker.Feature.FeatureInfoEnum;
import com.valrerex.birthdayvideomaker.Feature.FeatureItem;
import com.valrerex.birthdayvideomaker.Feature.FeatureRecyclerAdapter;
import com.valrerex.birthdayvideomaker.Feature.FeatureSubItem;
import com.valrerex.birthdayvideomaker.Feature.NewGallery;
import com.valrerex.birthdayvideomaker.Helper.Helper;
import com.valrerex.birthdayvideomaker.Helper.TwoValues;
import com.valrerex.birthdayvideomaker.Model.Framecategory;
import com.valrerex.birthdayvideomaker.Motion.MotionFeatureViewActions;
import com.valrerex.birthdayvideomaker.Music.Music;
import com.valrerex.birthdayvideomaker.Music.MusicFeatureViewActions;
import com.valrerex.birthdayvideomaker.PhotoFilter.PhotoFilter;
import com.valrerex.birthdayvideomaker.PhotoSelectionAndEditing.PhotoSelectionActivity;
import com.valrerex.birthdayvideomaker.Speed.SpeedFeatureViewActions;
import com.valrerex.birthdayvideomaker.market.Glob;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The editor: plays the picked photos (PhotoSelectionActivity's static bitmaps) as a slideshow and
 * lets the user choose its effect, slides, frame, filter, music, motion and speed. The choices
 * stay in the fields below; applyChoices gives them to a preview or a video engine in the order
 * the engine needs.
 */
public class VideoMakerActivity extends BaseActivity {
    /**
     * The request code of the device music picker; onActivityResult matches it.
     */
    public static final int MUSIC_PICK_REQUEST_CODE = 301;
    /**
     * The track "Default" plays: the first song of the first bundled group (Music.setMusic).
     */
    public static final int DEFAULT_MUSIC_ID = 2, DEFAULT_MUSIC_SELECTED_ID = 1;
    /**
     * The frame thumbnails when the web service gives none: the frame feature offers "None" only.
     */
    private static final String NO_FRAMES_JSON = "{\"categorylist\":[]}";

    public String videoCreationFolderName;
    public ViewGroup rootView;
    public ViewGroup videoMakerContainer;
    /**
     * The preview engine. It is null until the frames request answers and setupEditor runs, so
     * early callers check it.
     */
    public AnimationOperation1 engine;
    /**
     * The engine of a video being rendered, drawing into its own container of the video's size.
     */
    public AnimationOperation1 videoEngine;
    /**
     * Added to rootView only while a video renders; endRendering removes it.
     */
    private ViewGroup videoContainer;
    private View renderProgressView;
    private TextView renderProgressText;
    /**
     * The side of the square video AnimationOperation1 records, in pixels.
     */
    private static final int VIDEO_SIZE = 640;

    public FeatureData[] featureData;
    public NewGallery newGallery;
    /**
     * The lists of the first four features, by FeatureInfoEnum ordinal: PARTICLE, ANIMATION, FRAME
     * and FILTER.
     */
    public FeatureRecyclerAdapter[] featureAdapters = new FeatureRecyclerAdapter[4];
    public View[] featureViews;
    public MusicFeatureViewActions musicFeatureViewActions;
    public MotionFeatureViewActions motionFeatureViewActions;
    public SpeedFeatureViewActions speedFeatureViewActions;
    public ItemLockNotification itemLockNotification;
    /**
     * The feature whose lock notice is up. hideLockNotification passes its names again to close
     * that notice.
     */
    private FeatureInfoEnum lockedFeature;
    private PhotoFilter photoFilter;
    private Random random = new Random();

    // <editor-fold desc="The choices: what the preview plays and the video gets">
    public List<TwoValues> animations = new ArrayList<>();
    public int particleId, particleGroupId;
    public int frameId, frameGroupId;
    public List<Framecategory> framecategories = new ArrayList<>();
    /**
     * The filtered photos are PhotoSelectionActivity.animatingBitmaps; mainBitmaps keep the
     * originals.
     */
    public int filterId, filterGroupId;
    /**
     * The arguments of Music.setMusic: 0 none, 1 the device track in Music.deviceMusicUri, 2 to 11
     * a bundled one.
     */
    public int musicId, musicSelectedId;
    public boolean motionOn;
    /**
     * The time factor of AnimationOperation1.setSpeed.
     */
    public float speed = 1f;
    // </editor-fold>

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Glob.setOrientation(this);
        setContentView(R.layout.activity_video_maker);
        videoCreationFolderName = getIntent().getStringExtra("video_creation_folder_name");
        rootView = findViewById(R.id.video_maker_root);
        videoMakerContainer = findViewById(R.id.video_maker_container);
        // The engine and its parts read the container's size from its layout params.
        int side = new UtilityClass(this).screenSize.x;
        // Square and screen-wide: a 1080-pixel-wide screen gives 1080 x 1080.
        Helper.setViewsWidthHeight(videoMakerContainer, side, side);
        // The order matters. The first four views are the lists, in FeatureInfoEnum order, and
        // share the featureAdapters index. showFeature picks views by this index.
        featureViews = new View[]{findViewById(R.id.feature_particle_list), findViewById(R.id.feature_animation_list),
                findViewById(R.id.feature_frame_list), findViewById(R.id.feature_filter_list),
                findViewById(R.id.music_feature_view), findViewById(R.id.motion_feature_view), findViewById(R.id.speed_feature_view)};
        // This only starts the request. Features, adapters and the engine exist once it answers.
        loadFrames();

        TopNavBar topNavBar = new TopNavBar(this, findViewById(R.id.top_bar));
        topNavBar.titleTextView.setText("Edit");
        topNavBar.nextButton.setText("Save");
        topNavBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topNavBar.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored before the editor is built and while a video renders.
                if (engine != null && videoEngine == null) saveVideo();
            }
        });
        renderProgressView = findViewById(R.id.render_progress_view);
        renderProgressText = findViewById(R.id.render_progress_text);
        findViewById(R.id.render_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the recorder before the preview is restored.
                videoEngine.stopVideoRenderingForceFully();
                endRendering();
            }
        });
    }

    /**
     * Gets the frames from the web service: GeneralValues.FRAME_JSON holds the frames
     * (Framecategory) and FRAME_THUMB_JSON their thumbnails, in the same order. The editor is
     * built once they are known.
     */
    private void loadFrames() {
        // Volley delivers the response and the error on the main thread, after onCreate has
        // returned.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, Glob._FRAME, response -> {
            // The fallback stays unless both parts parse.
            String frameThumbJson = NO_FRAMES_JSON;
            try {
                JSONObject json = new JSONObject(response);
                List<Framecategory> frames = new Gson().fromJson(json.getJSONArray(GeneralValues.FRAME_JSON).toString(),
                        new TypeToken<List<Framecategory>>() {}.getType());
                frameThumbJson = json.getJSONObject(GeneralValues.FRAME_THUMB_JSON).toString();
                // Set only once the thumbnails have also parsed, so frames and thumbnails are
                // either both downloaded or both empty.
                framecategories = frames;
            } catch (Exception e) {
                // Not the frames' shape: the frame feature offers "None" only.
            }
            setupEditor(frameThumbJson);
        }, error -> setupEditor(NO_FRAMES_JSON)));
    }

    private void setupEditor(String frameThumbJson) {
        // The reply can arrive after the screen has closed.
        if (isDestroyed()) return;
        FeatureInfoEnum[] features = FeatureInfoEnum.values();
        featureData = new FeatureData[features.length];
        for (int i = 0; i < features.length; i++) {
            // Only FRAME gets the downloaded thumbnails.
            featureData[i] = features[i] == FeatureInfoEnum.FRAME
                    ? new FeatureData(this, sharedPrefs, features[i], frameThumbJson, null)
                    : new FeatureData(this, sharedPrefs, features[i]);
        }
        itemLockNotification = new ItemLockNotification(this, rootView);
        // Only the four list features get an adapter. Index i is both the view and the FeatureData
        // slot.
        for (int i = 0; i < featureAdapters.length; i++) {
            final FeatureRecyclerAdapter adapter = new FeatureRecyclerAdapter(this, (RecyclerView) featureViews[i], features[i], featureData[i], i);
            adapter.setClickListener((view, item, subItem) -> onFeatureItemClick(adapter, item, subItem));
            adapter.thisRecyclerView.setAdapter(adapter);
            featureAdapters[i] = adapter;
        }

        int level = getVersionCode();
        musicFeatureViewActions = new MusicFeatureViewActions(this, rootView, level);
        musicFeatureViewActions.setCallBack(new MusicFeatureViewActions.OnBtnClick() {
            @Override
            public void onDefaultMusicClick() {
                chooseMusic(DEFAULT_MUSIC_ID, DEFAULT_MUSIC_SELECTED_ID);
            }

            @Override
            public void onSelectMusicClick(int position) {
                // Position 0 means no music. Any other position opens the device picker, which
                // answers in onActivityResult.
                if (position == 0) chooseMusic(0, 0);
                else startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"), MUSIC_PICK_REQUEST_CODE);
            }
        });
        motionFeatureViewActions = new MotionFeatureViewActions(this, rootView, level);
        motionFeatureViewActions.motionOnOffController.setOnClickListener(view -> {
            motionFeatureViewActions.motionAction();
            // Read back after the toggle, so the field follows the control.
            motionOn = motionFeatureViewActions.isMotionOn();
            restartPreview();
        });
        // Seeded from the control's initial state before the first applyChoices; speed is seeded
        // the same way below.
        motionOn = motionFeatureViewActions.isMotionOn();
        speedFeatureViewActions = new SpeedFeatureViewActions(this, rootView, level);
        speedFeatureViewActions.setCallBack(() -> {
            speed = speedFeatureViewActions.getCurrentSpeedTimes();
            restartPreview();
        });
        speed = speedFeatureViewActions.getCurrentSpeedTimes();

        newGallery = new NewGallery(this, rootView, featureData, 1);
        newGallery.setSelectionListener(this::showFeature);

        photoFilter = new PhotoFilter(this);
        // The engine is built with the bitmaps as they stand. A filter restored below replaces
        // them, and applyChoices hands the new ones over.
        engine = new AnimationOperation1(this, videoMakerContainer, PhotoSelectionActivity.animatingBitmaps, false);
        // Shows each list's saved (or first) item selected; a locked one is not applied.
        for (FeatureRecyclerAdapter adapter : featureAdapters) {
            adapter.performAutoSelection();
            if (!adapter.isCurrentItemLocked()) keepChoice(adapter.featureInfoEnum, adapter.getType(), adapter.getSubType());
        }
        // The choices are applied once for all four lists, then the preview starts.
        applyChoices(engine);
        engine.start();
        // From now on the features restore their saved choices on the next visit, until a new
        // photo selection starts afresh.
        sharedPrefs.putBoolean("everything_fresh_start", false);
    }

    /**
     * Gives the choices to an engine: the photos, the slides before setSpeed, the particle before
     * setSpeed (which sizes it), the frame, the motion, the speed and the music. start() follows.
     */
    public void applyChoices(AnimationOperation1 engine) {
        // This comes first, since a filter choice may have replaced the static array after the
        // engine was built.
        engine.setAnimatingBitmaps(PhotoSelectionActivity.animatingBitmaps);
        engine.setAnimation(animations);
        engine.setParticle(particleId, particleGroupId);
        engine.setFrameFromServer(frameId, frameGroupId, framecategories);
        engine.setMotion(motionOn);
        engine.setSpeed(speed);
        engine.music.setMusic(musicId, musicSelectedId);
    }

    /**
     * Every change of choice comes through here, so the preview replays all current choices from
     * the start.
     */
    public void restartPreview() {
        engine.stop();
        applyChoices(engine);
        engine.start();
    }

    private void onFeatureItemClick(FeatureRecyclerAdapter adapter, int item, int subItem) {
        // The list shows the pick first, even when it turns out locked.
        adapter.performSubItemSelection(item, subItem);
        // When the adapter does not take the pick, nothing else happens.
        if (!adapter.considerItemSelection()) return;
        FeatureInfoEnum feature = adapter.featureInfoEnum;
        if (adapter.isCurrentItemLocked()) {
            // action toggles the notice, so it is called only when the notice is hidden. A second
            // locked pick leaves the notice and lockedFeature as they are.
            if (itemLockNotification.isHidden()) {
                lockedFeature = feature;
                itemLockNotification.action(feature.getFeatureName(), feature.getFeatureNamePlural());
            }
            return;
        }
        hideLockNotification();
        keepChoice(feature, adapter.getType(), adapter.getSubType());
        restartPreview();
    }

    /**
     * Handles only the four lists' choices; music, motion and speed are set by their own controls.
     */
    private void keepChoice(FeatureInfoEnum feature, int type, int subType) {
        switch (feature) {
            case PARTICLE:
                particleId = type;
                particleGroupId = subType;
                break;
            case ANIMATION:
                animations = getAnimations(type, subType);
                break;
            case FRAME:
                frameId = type;
                frameGroupId = subType;
                break;
            case FILTER:
                filterId = type;
                filterGroupId = subType;
                // Always filtered from mainBitmaps, so one filter never stacks on another.
                PhotoSelectionActivity.animatingBitmaps = photoFilter.getFilteredBitmaps(type, subType, PhotoSelectionActivity.mainBitmaps);
                break;
        }
    }

    /**
     * The slides for a pick: its (category, style) for every photo; the engine turns a mixed style
     * (-150) into one style per photo. Random (-50) gives each photo an animation and style of the
     * list's own, at random.
     */
    public List<TwoValues> getAnimations(int type, int subType) {
        List<TwoValues> list = new ArrayList<>();
        // Any other id gives one entry.
        if (type != FeatureData.randomAnimationId) {
            list.add(new TwoValues(type, subType));
            return list;
        }
        List<FeatureItem> items = new ArrayList<>();
        for (FeatureItem item : featureData[FeatureInfoEnum.ANIMATION.ordinal()].featureItems) {
            // Items with a negative position are never drawn.
            if (item.position >= 0) items.add(item);
        }
        // One entry per photo: 5 photos give 5 entries.
        for (int i = 0; i < PhotoSelectionActivity.mainBitmaps.length; i++) {
            // Throws when no item has a position of 0 or more.
            FeatureItem item = items.get(random.nextInt(items.size()));
            // An item with styles has its own entry at 0; the styles follow it.
            int styles = item.subItems.size() - 1;
            // With size 4 (the item's entry plus 3 styles), the draw is index 1, 2 or 3. An item
            // with no styles uses its own entry at 0.
            FeatureSubItem style = item.subItems.get(styles == 0 ? 0 : 1 + random.nextInt(styles));
            list.add(new TwoValues(style.itemId, style.subItemId));
        }
        return list;
    }

    private void chooseMusic(int musicId, int musicSelectedId) {
        this.musicId = musicId;
        this.musicSelectedId = musicSelectedId;
        restartPreview();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one with no URI, leaves the music as it was.
        if (requestCode == MUSIC_PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Set before chooseMusic, because id 1 plays from this URI.
            Music.deviceMusicUri = data.getData();
            chooseMusic(1, 0);
        }
    }

    /**
     * Shows the panel of the feature picked in the gallery.
     */
    private void showFeature(int index) {
        hideLockNotification();
        for (int i = 0; i < featureViews.length; i++) {
            // Indexes 0 to 3 are the lists; 4 to 6 are music, motion and speed.
            featureViews[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    private void hideLockNotification() {
        // action toggles the notice, so calling it only while the notice shows makes this call
        // hide it.
        if (!itemLockNotification.isHidden()) {
            itemLockNotification.action(lockedFeature.getFeatureName(), lockedFeature.getFeatureNamePlural());
        }
    }

    /**
     * The level of the motion, music and speed features: the app's version code.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; this catch only satisfies the checked
            // exception, and 0 is its fallback.
            return 0;
        }
    }

    // <editor-fold desc="Saving: the video rendered with the preview's choices">

    /**
     * Renders the slideshow with the preview's choices into the creation history folder named by
     * video_creation_folder_name: Adob_video.mp4 and its last frame as Adob_image.jpeg, or only the
     * image when there is no video to make (one photo, no particle). The progress shows meanwhile;
     * the result screen opens at the end.
     */
    public void saveVideo() {
        final File folder = new File(FileOperation.getCreationHistoryCacheDir(this), videoCreationFolderName);
        // An existing folder is reused, and the image file in it is overwritten by name.
        folder.mkdirs();
        // The preview stays stopped during the render; endRendering starts it again.
        engine.stop();
        // Drawn, not shown: a container behind the editor, at the video's size.
        videoContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.engine_container, rootView, false);
        videoContainer.setVisibility(View.INVISIBLE);
        // Index 0 puts the container under every other child, so the editor covers it.
        rootView.addView(videoContainer, 0, new FrameLayout.LayoutParams(VIDEO_SIZE, VIDEO_SIZE));
        videoEngine = new AnimationOperation1(this, videoContainer, PhotoSelectionActivity.animatingBitmaps, true);
        // Gets the same choices as the preview, so the video matches what was seen.
        applyChoices(videoEngine);
        videoEngine.setVideoProcessingListener(new AnimationOperation1.VideoProcessingListener() {
            @Override
            public void onUpdate(int progress) {
                renderProgressText.setText("Saving " + progress + "%");
            }

            @Override
            public void onSuccess(Bitmap lastBitmap) {
                showResult(folder, lastBitmap);
            }

            @Override
            public void onFailed() {
                // The preview is restored even though nothing was saved.
                endRendering();
                Toast.makeText(VideoMakerActivity.this, "Problem occurred while saving", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImageCreationSuccessOnly(Bitmap lastBitmap) {
                showResult(folder, lastBitmap);
            }
        });
        renderProgressText.setText("Saving 0%");
        ((TextView) findViewById(R.id.render_tip_text)).setText(GeneralValues.VideoRenderingMessages[random.nextInt(GeneralValues.VideoRenderingMessages.length)]);
        renderProgressView.setVisibility(View.VISIBLE);
        AnimationOperation1 renderer = videoEngine;
        renderer.setupVideoRecorder(new File(folder, GeneralValues.CACHE_VIDEO_HISTORY_NAME).getPath());
        // A recorder that cannot start has already told onFailed.
        if (!renderer.isVideoRenderingStopped()) renderer.start();
    }

    private void showResult(File folder, Bitmap lastBitmap) {
        // Quality 100, and try-with-resources closes the file even when writing fails.
        try (FileOutputStream out = new FileOutputStream(new File(folder, GeneralValues.CACHE_IMAGE_HISTORY_NAME))) {
            lastBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            // A failed image still leads on to the result screen below.
            Toast.makeText(this, "Problem occurred while saving", Toast.LENGTH_SHORT).show();
        }
        endRendering();
        startActivity(new Intent(this, SaveAndShareActivity.class).putExtra("source_dir_path", folder.getPath()));
    }

    /**
     * Hides the progress, drops the video's container and plays the preview again.
     */
    private void endRendering() {
        renderProgressView.setVisibility(View.GONE);
        rootView.removeView(videoContainer);
        // Null again re-enables Save.
        videoEngine = null;
        engine.start();
    }
    // </editor-fold>

    @Override
    public void onPause() {
        super.onPause();
        // Null until the editor is built.
        if (engine != null) {
            engine.pause();
            engine.music.stop();
            engine.particle.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a paused engine is resumed.
        if (engine != null && engine.isPaused()) {
            engine.resume();
            engine.music.start();
            engine.particle.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (engine != null) engine.stop();
        // A render still running is stopped with the screen.
        if (videoEngine != null) videoEngine.stopVideoRenderingForceFully();
        super.onDestroy();
    }
}
