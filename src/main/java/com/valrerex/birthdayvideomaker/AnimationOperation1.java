/*
 * Plays a sequence of bitmaps inside a layout, either as a live preview or frame by frame into an
 * MP4 with looped and faded music. Per-image waiting and transition times are computed first by
 * setAll or setSpeed. reStart then creates one linear ValueAnimator per phase, and its updates
 * drive the chooser, motion and particle objects. The animator's end listener flips between
 * waiting and transition, moves to the next image and calls reStart again. In video mode a worker
 * thread steps the animator through its frames and hands each frame to the UI thread, which draws
 * the layout, records it and records one audio frame into the recorder that setupVideoRecorder
 * creates.
 */
package com.valrerex.birthdayvideomaker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.ViewGroup;

import com.valrerex.birthdayvideomaker.AnimationEffect.AnimationChooser;
import com.valrerex.birthdayvideomaker.AnimationEffect.AnimationHelper;
import com.valrerex.birthdayvideomaker.Frame.Frame;
import com.valrerex.birthdayvideomaker.Helper.TwoValues;
import com.valrerex.birthdayvideomaker.Model.Framecategory;
import com.valrerex.birthdayvideomaker.Motion.Motion;
import com.valrerex.birthdayvideomaker.Music.Music;
import com.valrerex.birthdayvideomaker.ParticleEffect.Particle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameFilter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.FrameFilter;
import org.bytedeco.javacv.FrameGrabber;

public class AnimationOperation1 {
    private Bitmap[] animatingBitmaps;
    /**
     * Seconds of music for each loop of the soundtrack, filled by getRecorder as full music
     * lengths followed by any shorter remainder; audioLoopCount indexes it.
     */
    private List<Float> timesPerAudioLoop;
    /**
     * Number of zero-timestamp audio frames skipped in the current loop; it shortens the loop
     * cutoff in recordAnAudioFrame.
     */
    private float zeroAudioTimeStampCounter;
    private float currentAudioLoopTime;
    /**
     * Largest gap in seconds seen between consecutive audio frame timestamps in the current loop;
     * it is reset to 0 with each new loop.
     */
    private float audioTimeStampDifference;
    public int numberOfImages;
    public VideoProcessingListener videoProcessingListener;
    private List<TwoValues> animationsList;
    private List<PointF> requiredTimesPerAnimation;
    private List<Point> requiredFramesPerAnimation;
    public ValueAnimator valueAnimator;
    public AnimationChooser animationChooser;
    public Motion motion;
    public Particle particle;
    public Music music;
    public ViewGroup videoMakerLayout;
    public int animationCount = 0;
    /**
     * False during an image's waiting phase and true during its transition; the end listener flips
     * it after each phase.
     */
    public boolean animationRunning = false;
    /**
     * Cleared around valueAnimator.end() at the end of a rendered phase, so the final update fired
     * by end() does not run the effects again.
     */
    public boolean animationShouldBeUpdated = true;
    public boolean asVideo = false;
    /**
     * Set only while stop() ends the animator, so the end listener neither advances nor restarts.
     */
    public boolean dismissAnimation = false;
    public boolean motionOn = true;
    /**
     * Handshake between the rendering thread and the UI thread: the thread requests the next frame
     * only after the UI side has recorded the previous one and set this back to true.
     */
    public boolean previousUiThreadWorkFinished = true;
    public int totalFrameCount = 0;
    public boolean videoRenderingStopped = false;
    /**
     * Counts finished phases of the current image: 0 before waiting, 1 after it; on reaching 2 it
     * wraps to 0 and animationCount advances.
     */
    public int waitingAndTransitionCountPerAnimation = 0;
    /**
     * Frames the whole video needs, computed by setAll; totalRequiredFrame holds the same kind of
     * sum computed by setSpeed.
     */
    public int totalRequiredFrameForVideo;
    public int totalRequiredFrame;
    /**
     * Frames rendered so far in the current phase; currentRequiredFrame is that phase's target.
     */
    public int currentFrameCount;
    public int currentRequiredFrame;
    public int containerLayoutWidth;
    public int containerLayoutHeight;
    public String videoFilePath;
    public float totalVideoTimeInSecond;
    AndroidFrameConverter frameConverter;
    FFmpegFrameRecorder recorder;
    public Activity activity;
    private Frame frame;
    private Context context;
    private float waitingTime, transitionTime;
    private int requiredFrameInWaitingTime, requiredFrameInTransitionTime;
    private boolean isRunning = false;
    /**
     * Index of the image the next pair starts from; it advances together with animationCount, so
     * the image read always matches the current animation slot.
     */
    private int usedBitmapIndex = 0;
    private UtilityClass utility;
    private FFmpegFrameGrabber audioFrameGrabber = null;
    private FFmpegFrameFilter audioFadeFilter = null;
    private boolean moreAudioFrameNeeded = false;
    /**
     * Speed multiplier passed to the timing calculation; 1 unless setSpeed changes it.
     */
    private float speed = 1;

    private int audioLoopCount = 0;
    private AnimationHelper animationHelper;

    /**
     * animatingBitmaps supplies numberOfImages through its length, and the views are built at
     * once, so the layout must already have layout params.
     */
    public AnimationOperation1(Activity activity, ViewGroup videoMakerLayout, Bitmap[] animatingBitmaps, boolean asVideo) {
        this.activity = activity;
        context = activity;
        this.videoMakerLayout = videoMakerLayout;
        this.animatingBitmaps = animatingBitmaps;
        this.asVideo = asVideo;
        utility = new UtilityClass(activity);
        animationHelper = new AnimationHelper(context);
        numberOfImages = animatingBitmaps.length;
        animationsList = new ArrayList<>();
        requiredTimesPerAnimation = new ArrayList<>();
        requiredFramesPerAnimation = new ArrayList<>();
        setupViews(videoMakerLayout);
    }

    /**
     * Width and height come from layout params, not the measured size, so they must be exact pixel
     * values: video frames are bitmaps of this size, and a negative MATCH_PARENT or WRAP_CONTENT
     * value would make Bitmap.createBitmap throw.
     */
    public void setupViews(ViewGroup videoMakerLayout) {
        containerLayoutWidth = videoMakerLayout.getLayoutParams().width;
        containerLayoutHeight = videoMakerLayout.getLayoutParams().height;
        animationChooser = new AnimationChooser(activity, videoMakerLayout);
        motion = new Motion(context, videoMakerLayout);
        particle = new Particle(context, videoMakerLayout, asVideo);
        frame = new Frame(context, videoMakerLayout, asVideo);
        music = new Music(context, asVideo);
    }

    /**
     * setAll runs first because getRecorder splits totalVideoTimeInSecond into audio loops and
     * fills timesPerAudioLoop, which is recreated here. An old file at the path is deleted before
     * recording. When isThisVideo is false no recorder is made, and the run ends with a snapshot
     * only.
     */
    public void setupVideoRecorder(String videoFilePath) {
        timesPerAudioLoop = new ArrayList<>();
        setAll();
        this.videoFilePath = videoFilePath;
        FileOperation.deleteFile(new File(videoFilePath));
        if (isThisVideo()) {
            try {
                recorder = getRecorder(videoFilePath);
                frameConverter = new AndroidFrameConverter();
                recorder.start();
            } catch (Exception e) {
                // The render is marked stopped so the frame loop exits at its first check.
                videoRenderingStopped = true;
                releaseRecorder();
                if (videoProcessingListener != null) videoProcessingListener.onFailed();
            }
        }
    }

    public void setVideoProcessingListener(VideoProcessingListener videoProcessingListener) {
        this.videoProcessingListener = videoProcessingListener;
    }

    public void setAnimatingBitmaps(Bitmap[] animatingBitmaps) {
        this.animatingBitmaps = animatingBitmaps;
    }

    /**
     * Pairs are used in order and reused cyclically when there are more images than pairs; the
     * timing code reads val1 and val2 as from and to indices.
     */
    public void setAnimation(List<TwoValues> animationsList) {
        this.animationsList = animationsList;
        animationChooser.setAnimations(animationsList, numberOfImages);
    }

    public void setParticle(int particleId, int particleGroupId) {
        particle.setParticle(particleId, particleGroupId);
    }

    public void setFrameFromServer(int frameId, int frameGroupId, List<Framecategory> framecategoryList) {
        frame.setFrameFromServer(frameId, frameGroupId, framecategoryList);
    }

    public void setMotion(boolean status) {
        motionOn = status;
    }

    /**
     * Recomputes the phase times for the new speed the same way setAll does, but writes the frame
     * sum to totalRequiredFrame instead of the video total. With at least one image, an empty
     * animations list makes the first get throw here, uncaught.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        animationHelper.setupAnimationTimingCalculation(animationsList, numberOfImages, speed);
        requiredTimesPerAnimation.clear();
        requiredFramesPerAnimation.clear();
        totalRequiredFrame = 0;
        int j = 0;
        for (int i = 0; i < numberOfImages; i++) {
            int fromIndex = (int) animationsList.get(j).val1;
            int toIndex = (int) animationsList.get(j).val2;
            float waitingTime = animationHelper.getWaitingTime(fromIndex, toIndex);
            float transitionTime = animationHelper.getTransitionTime(fromIndex, toIndex);
            if (numberOfImages < 2) {
                waitingTime = particle.getParticleDuration();
                transitionTime = particle.getParticleDuration();
            }
            requiredTimesPerAnimation.add(new PointF(waitingTime, transitionTime));
            // Times become frames at 60 per second, truncated: 1.5 s waiting and 0.5 s transition
            // give 90 and 30 frames.
            int waitingTime_requiredFrame = (int) (waitingTime * 60.0F);
            int transitionTime_requiredFrame = (int) (transitionTime * 60.0F);
            requiredFramesPerAnimation.add(new Point(waitingTime_requiredFrame, transitionTime_requiredFrame));
            totalRequiredFrame += waitingTime_requiredFrame + transitionTime_requiredFrame;
            j++;
            // j wraps, so three images with two animation pairs use pairs 0, 1, 0.
            if (j == animationsList.size()) {
                j = 0;
            }
        }
        // Two extra frames per image, because the video loop renders each phase from frame 0 to
        // its target inclusive, one more than the target. Three images of 90 and 30 frames give 3
        // × 120 + 6 = 366.
        totalRequiredFrame += (numberOfImages * 2);
        particle.setup(totalRequiredFrame);
    }

    public void start() {
        // isRunning makes repeated calls do nothing until stop; timings are recomputed and
        // counters reset before the first phase begins.
        if (!isRunning) {
            setAll();
            initialize();
            reStart();
            music.start();
            particle.resume();
            isRunning = true;
        }
    }

    public void stop() {
        if (isRunning) {
            // dismissAnimation stays true only while end() runs, because end() calls
            // onAnimationEnd on this thread; the listener then does not advance or restart.
            dismissAnimation = true;
            if (valueAnimator != null) valueAnimator.end();
            dismissAnimation = false;
            music.stop();
            particle.pause();
            isRunning = false;
        }
    }

    /**
     * Resets every per-run counter to the first image's waiting phase; the preview also calls it
     * to loop after the last image.
     */
    public void initialize() {
        totalFrameCount = 0;
        animationRunning = false;
        animationCount = 0;
        waitingAndTransitionCountPerAnimation = 0;
        usedBitmapIndex = 0;
        previousUiThreadWorkFinished = true;
        animationChooser.initialize();
        motion.initialize();
    }

    public void reStart() {
        if (waitingAndTransitionCountPerAnimation == 0) {  //this mean at the start of animation we will set value and then will use them when needed
            int bitmapIndex = usedBitmapIndex;
            int nextBitmapIndex = usedBitmapIndex + 1;
            // The next image wraps to 0, so with three images the last pair goes from image 2 to
            // image 0.
            if (nextBitmapIndex == numberOfImages) nextBitmapIndex = 0;
            usedBitmapIndex = usedBitmapIndex + 1;
            // Times for the current image are loaded once, at its waiting phase, and reused for
            // its transition phase.
            waitingTime = requiredTimesPerAnimation.get(animationCount).x;
            transitionTime = requiredTimesPerAnimation.get(animationCount).y;
            requiredFrameInWaitingTime = requiredFramesPerAnimation.get(animationCount).x;
            requiredFrameInTransitionTime = requiredFramesPerAnimation.get(animationCount).y;
            animationChooser.setReset(animatingBitmaps[bitmapIndex], animatingBitmaps[nextBitmapIndex], bitmapIndex, numberOfImages, waitingTime, transitionTime);
            // Motion is given the image's whole time, waiting plus transition.
            motion.setReset(waitingTime + transitionTime, numberOfImages, animationCount);
        }
        // A new animator is created for every phase, so listeners from the previous phase do not
        // carry over.
        setupValueAnimator();
        long timeInMillSec = 0;
        if (!animationRunning) {
            timeInMillSec = (long) (waitingTime * 1000.0);  //in millisecond
            currentRequiredFrame = requiredFrameInWaitingTime;
        } else {
            timeInMillSec = (long) (transitionTime * 1000.0);  //in millisecond
            currentRequiredFrame = requiredFrameInTransitionTime;
        }
        valueAnimator.setDuration(timeInMillSec);
        // The preview plays in real time; the video path instead seeks the animator, which is not
        // started, frame by frame, so slow drawing does not change the output timing.
        if (!asVideo) valueAnimator.start();
        else {
            long finalTimeInMillSec = timeInMillSec;
            currentFrameCount = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls every 10 ms and starts a frame only when the previous one has been
                    // drawn and recorded, so at most one frame is in progress.
                    while (true) {
                        if (videoRenderingStopped) break;
                        if (previousUiThreadWorkFinished) {
                            // The test is strictly greater, so frames 0 to currentRequiredFrame
                            // are all rendered; a target of 90 gives 91 frames.
                            if (currentFrameCount > currentRequiredFrame) break; //then break, not continue rendering frame(so finished)
                            previousUiThreadWorkFinished = false;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Frame k of N seeks to k/N of the phase: with N = 90 and 1500
                                    // ms, k = 45 gives 750 ms and k = 90 the full duration.
                                    // Seeking fires the update listener, which moves the effects.
                                    long seekTime_mSec = (long) ((currentFrameCount / (float) currentRequiredFrame) * finalTimeInMillSec);
                                    valueAnimator.setCurrentPlayTime(seekTime_mSec);  //update animation position by increasing currect user time
                                    // Drawing is posted as a later message on the UI thread, so it
                                    // runs after the view changes made by the seek.
                                    videoMakerLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isThisVideo()) {
                                                // Each frame is a new bitmap of the container size,
                                                // recycled once recorded.
                                                Bitmap videoBitmap = Bitmap.createBitmap(containerLayoutWidth, containerLayoutHeight, Bitmap.Config.ARGB_8888);
                                                Canvas canvas = new Canvas(videoBitmap);
                                                videoMakerLayout.draw(canvas);
                                                try {
                                                    recorder.record(frameConverter.convert(videoBitmap));
                                                    videoBitmap.recycle();
                                                    Log.e("iop", "run: ");
                                                    // One audio frame is taken per video frame, so audio
                                                    // is fed at the pace of the video.
                                                    recordAnAudioFrame();
                                                } catch (Exception e) {
                                                    // A recording error stops the loop at its next check
                                                    // and reports failure.
                                                    videoRenderingStopped = true;
                                                    if (videoProcessingListener != null) videoProcessingListener.onFailed();
                                                }
                                            }
                                            totalFrameCount++;
                                            // Progress counts over the whole video: frame 183 of
                                            // 366 gives 50.
                                            int progress_percentage = (int) (totalFrameCount / (float) totalRequiredFrameForVideo * 100);
                                            if (videoProcessingListener != null) videoProcessingListener.onUpdate(progress_percentage);
                                            currentFrameCount++;
                                            // Set only after the counters advance, so the worker
                                            // thread sees the new frame count at its next check.
                                            previousUiThreadWorkFinished = true;
                                        }
                                    });
                                }
                            });
                        }
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                        }
                    }
                    //loop ended: either all required frames were rendered or rendering was stopped
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On normal completion the animator is ended with updates muted; end()
                            // calls onAnimationEnd, which advances the phase and calls reStart,
                            // starting the next worker thread. After a stop the recorder is
                            // released and the partial file deleted.
                            if (!videoRenderingStopped) {
                                animationShouldBeUpdated = false;
                                valueAnimator.end();
                                animationShouldBeUpdated = true;
                            } else {
                                releaseRecorder();
                                FileOperation.deleteFile(new File(videoFilePath));
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Grabs the next music frame, then either records it, possibly through the fade filter, or
     * detects the end of the current loop and rewinds the grabber for the next one. A frame that
     * ends a loop or has a zero timestamp is not recorded. With no grabber, the call on it throws
     * and the outer handler logs it, so the output gets no audio.
     */
    public void recordAnAudioFrame() {
        try {
            Log.e("iop", "run:2 ");

            long startTime = audioFrameGrabber.getTimestamp();
            Log.e("iop", "run:2 " + startTime);

            org.bytedeco.javacv.Frame audioFrame = audioFrameGrabber.grab();

            float audioTimeStamp = (float) (audioFrameGrabber.getTimestamp() / 1000000.0); //convert from micro sec to sec
            // The loop ends at currentAudioLoopTime minus the largest frame gap times the skipped
            // zero-timestamp frames: a 10 s loop with a 0.026 s gap and 2 skipped frames ends
            // after 9.948 s. A null frame also ends the loop.
            if (audioTimeStamp > currentAudioLoopTime - audioTimeStampDifference * zeroAudioTimeStampCounter || audioFrame == null) {
                audioLoopCount++;
                // After the last entry of timesPerAudioLoop no further audio is recorded.
                if (audioLoopCount >= timesPerAudioLoop.size()) return;
                setSomeOfAudioParams();
            } else if (audioTimeStamp == 0) zeroAudioTimeStampCounter++;
            else {
                if (audioFadeFilter != null) {
                    int audioSampleRate = audioFrame.sampleRate;
                    int audioChannels = audioFrame.audioChannels;
                    // Sample rate, channel count and timestamp are saved before filtering and put
                    // back on the filtered frame.
                    long timeStamp = audioFrame.timestamp;
                    try {
                        audioFadeFilter.push(audioFrame);
                        audioFrame = audioFadeFilter.pull();
                    } catch (Exception e) {
                    }
                    audioFrame.sampleRate = audioSampleRate;
                    audioFrame.audioChannels = audioChannels;
                    audioFrame.timestamp = timeStamp;
                }

                if (recorder != null && audioFrame != null) {
                    long endTime = audioFrameGrabber.getTimestamp();
                    long timeStampDifference = endTime - startTime;
                    float timeDuration = (float) (timeStampDifference / 1000000.0); //convert from micro sec to sec
                    // Keeps the largest per-frame time step seen in this loop for the cutoff test
                    // above.
                    if (timeDuration > audioTimeStampDifference) audioTimeStampDifference = timeDuration;
                    recorder.record(audioFrame);
                }
            }
        } catch (Exception e) {
            Log.e("iop", "run: 3" + e.getMessage());
        }
    }

    private void setupValueAnimator() {
        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        // A null interpolator makes the animator linear, so the animated value equals the elapsed
        // fraction of the phase.
        valueAnimator.setInterpolator(null);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (animationShouldBeUpdated) {
                    float animatedValue = (float) valueAnimator.getAnimatedValue();
                    // With a single image only the particles animate; the chooser runs only during
                    // transitions, while motion runs in both phases when enabled.
                    if (numberOfImages > 1) {
                        if (animationRunning) animationChooser.perform(animatedValue);
                        if (motionOn) motion.perform(animatedValue);
                    }
                    particle.perform();
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!dismissAnimation) {
                    // Each image has two phases; after the second the count wraps to 0 and the
                    // next image begins.
                    animationRunning = !animationRunning;
                    waitingAndTransitionCountPerAnimation++;
                    if (waitingAndTransitionCountPerAnimation == 2) {
                        waitingAndTransitionCountPerAnimation = 0;
                        animationCount++;
                    }
                    // With three images animationCount runs from 0 to 2; reaching 3 means the
                    // sequence is over.
                    if (animationCount < numberOfImages) reStart();
                    else {
                        if (!asVideo) {
                            initialize();  //this will initialize loop as soon as it end
                            reStart();  //this will restart loop as it will get a call to restart
                        } else { //this code section means video is being saved

                            // When isThisVideo is false nothing was recorded, so only a snapshot
                            // of the final state goes to the listener.
                            if (!isThisVideo()) {
                                Bitmap videoBitmap = Bitmap.createBitmap(containerLayoutWidth, containerLayoutHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(videoBitmap);
                                videoMakerLayout.draw(canvas);
                                if (videoProcessingListener != null) videoProcessingListener.onImageCreationSuccessOnly(videoBitmap);
                            } else {
                                try {
                                    // The recorder is stopped and released before onSuccess so the
                                    // file is complete when the listener sees it; if it cannot be
                                    // finished, onFailed is told instead.
                                    if (!releaseRecorder()) throw new Exception("The video could not be finished");
                                    // The last drawn state is passed to onSuccess as a bitmap.
                                    Bitmap videoBitmap = Bitmap.createBitmap(containerLayoutWidth, containerLayoutHeight, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(videoBitmap);

                                    videoMakerLayout.draw(canvas);
                                    if (videoProcessingListener != null) videoProcessingListener.onSuccess(videoBitmap);
                                } catch (Exception e) {
                                    if (videoProcessingListener != null) videoProcessingListener.onFailed();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public void pause() {
        if (valueAnimator != null) valueAnimator.pause();
    }

    public void resume() {
        if (valueAnimator != null) valueAnimator.resume();
    }

    /**
     * True for two or more images, or for one image or none when particles are enabled; a single
     * still image without particles is not recorded as video.
     */
    public boolean isThisVideo() {
        return numberOfImages > 1 || numberOfImages < 2 && particle.isEnabled();
    }

    public boolean isPaused() {
        if (valueAnimator != null) return valueAnimator.isPaused();
        else return false;
    }

    /**
     * Also ends the music's grabber (closing its input stream) and fade filter. Returns false when
     * the recorder could not be stopped, so the file may be incomplete.
     */
    public boolean releaseRecorder() {
        try {
            // Errors while stopping the audio grabber or filter are ignored, so the recorder is
            // still stopped.
            if (audioFrameGrabber != null) audioFrameGrabber.stop();
            if (audioFadeFilter != null) audioFadeFilter.stop();
        } catch (Exception e) {
        }
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
                // recorder is nulled only after a clean stop and release, so a later call skips it
                // and returns true.
                recorder = null;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public void stopVideoRenderingForceFully() {
        // Only sets the flag; the worker thread sees it at its next check, leaves its loop, then
        // releases the recorder and deletes the file on the UI thread.
        videoRenderingStopped = true;
    }

    public boolean isVideoRenderingStopped() {
        return videoRenderingStopped;
    }

    /**
     * Builds a 640 by 640 H.264 MP4 recorder at 60 frames per second, the same rate used in the
     * timing sums. When music is enabled it opens the music through the content resolver and
     * splits the video length into loops: 25 s of video over 10 s of music gives entries 10, 10
     * and 5. setupVideoRecorder starts the recorder only after these settings are made. Any audio
     * setup error is logged and the recorder is returned as built so far.
     */
    public FFmpegFrameRecorder getRecorder(String videoFilePath) {
        int desired_width_height = 640;
        FFmpegFrameRecorder recorder =
                new FFmpegFrameRecorder(videoFilePath, desired_width_height, desired_width_height);
        recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
        recorder.setFormat("mp4");
        recorder.setFrameRate(60);
        recorder.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
        // x264 options: crf 14 sets a high constant quality, where lower values mean higher
        // quality, with the fast preset and the still-image tune.
        recorder.setVideoOption("crf", "14");
        recorder.setVideoOption("preset", "fast");
        recorder.setVideoOption("tune", "stillimage");
        recorder.setVideoQuality(avutil.INFINITY);

        try {
            Log.e("passs away", "one");
            if (music.isEnabled() && music.getMusicUri() != null && !videoRenderingStopped) {
                audioFrameGrabber = new FFmpegFrameGrabber(context.getContentResolver().openInputStream(music.getMusicUri()));
                audioFrameGrabber.start();
                moreAudioFrameNeeded = true;

                int loopingCount = (int) (totalVideoTimeInSecond / music.getMusicEndPosition());
                float leftOverTime = totalVideoTimeInSecond - (loopingCount * music.getMusicEndPosition());
                for (int i = 1; i <= loopingCount; i++) {
                    timesPerAudioLoop.add(music.getMusicEndPosition());
                }
                if (leftOverTime > 0) {
                    timesPerAudioLoop.add(leftOverTime);
                }
                audioLoopCount = 0;
                // Prepares the first loop: rewinds the grabber and builds its fade filter when one
                // is needed.
                setSomeOfAudioParams();
                Log.e("passs away", "one1");

                recorder.setAudioChannels(audioFrameGrabber.getAudioChannels());
                recorder.setAudioBitrate(audioFrameGrabber.getAudioBitrate());
                recorder.setAudioQuality(avutil.INFINITY);
            }
        } catch (Exception e) {
            Log.e("passs away", e.getMessage());
        }
        return recorder;
    }

    public void setMusic(int musicId, int musicDuration) {
        music.setMusicExternal(musicId);
    }

    /**
     * Computes per-image phase times and frame targets as setSpeed does, then derives the video
     * length from the frame total: 366 frames give 6.1 s. The length goes to music and the frame
     * total to particles. Errors are printed and swallowed; an empty animations list then leaves
     * the total at 0 and skips the music and particle setup.
     */
    private void setAll() {
        try {

            animationHelper.setupAnimationTimingCalculation(animationsList, numberOfImages, speed);
            requiredTimesPerAnimation.clear();
            requiredFramesPerAnimation.clear();
            totalRequiredFrameForVideo = 0;
            int j = 0;
            for (int i = 0; i < numberOfImages; i++) {
                int fromIndex = (int) animationsList.get(j).val1;
                int toIndex = (int) animationsList.get(j).val2;
                float waitingTime = animationHelper.getWaitingTime(fromIndex, toIndex);
                float transitionTime = animationHelper.getTransitionTime(fromIndex, toIndex);
                // As in setSpeed, a single image's phases last as long as the particle effect.
                if (numberOfImages < 2) {
                    waitingTime = particle.getParticleDuration();
                    transitionTime = particle.getParticleDuration();
                }
                requiredTimesPerAnimation.add(new PointF(waitingTime, transitionTime));
                int waitingTime_requiredFrame = (int) (waitingTime * 60.0F);
                int transitionTime_requiredFrame = (int) (transitionTime * 60.0F);
                requiredFramesPerAnimation.add(new Point(waitingTime_requiredFrame, transitionTime_requiredFrame));
                totalRequiredFrameForVideo += waitingTime_requiredFrame + transitionTime_requiredFrame;
                j++;
                if (j == animationsList.size()) {
                    j = 0;
                }
            }
            totalRequiredFrameForVideo += (numberOfImages * 2);
            totalVideoTimeInSecond = totalRequiredFrameForVideo / 60.0F;
            music.setup(totalVideoTimeInSecond);
            particle.setup(totalRequiredFrameForVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new audio loop: clears the cutoff trackers, rewinds the grabber to 0 and reads this
     * loop's length. The last loop fades out over 2 s, or over 1 s when the video is 5 s or
     * shorter; earlier loops fade over the music's fade duration when it is above 0 and otherwise
     * get no filter.
     */
    private void setSomeOfAudioParams() {
        zeroAudioTimeStampCounter = 0;
        audioTimeStampDifference = 0;
        try {
            audioFrameGrabber.setTimestamp(0);
        } catch (FrameGrabber.Exception e) {
            e.printStackTrace();
            Log.e("AnimationOperation", "--2---" + e.getMessage());
        }
        currentAudioLoopTime = timesPerAudioLoop.get(audioLoopCount);

        double fadeTime = avutil.INFINITY;  //default value for not needing fading
        boolean needFade = false;
        if (audioLoopCount == timesPerAudioLoop.size() - 1) {
            needFade = true;
            if (totalVideoTimeInSecond > 5) fadeTime = 2;
            else fadeTime = 1;
        } else if (music.getFadeDuration() > 0) {
            needFade = true;
            fadeTime = music.getFadeDuration();
        }

        if (audioFadeFilter != null) {  //stop previous one in case of reuse
            try {
                audioFadeFilter.stop();
                audioFadeFilter.release();
            } catch (Exception e) {
            }
            audioFadeFilter = null;
        }

        if (needFade) {
            // The fade is clamped to the loop length, so a 1.5 s leftover loop with a 2 s fade
            // fades from its start.
            if (fadeTime > currentAudioLoopTime) fadeTime = currentAudioLoopTime;
            double startFadeTime = currentAudioLoopTime - fadeTime; //eg:27-2
            // asetpts=N restamps frames by the samples this new filter has consumed, so afade's
            // start time counts from the start of this loop; a 5 s loop with a 2 s fade starts
            // fading at 3 s.
            String audioFilter = "asetpts=N,afade=t=out:st=" + startFadeTime + ":d=" + fadeTime;
            audioFadeFilter = new FFmpegFrameFilter(audioFilter, audioFrameGrabber.getAudioChannels());
            try {
                audioFadeFilter.start();
            } catch (FrameFilter.Exception e) {
                e.printStackTrace();
                Log.e("AnimationOperation", "--3---" + e.getMessage());
            }
        }
    }

    /**
     * Callbacks from the render: onUpdate gets a percentage from 0 to 100, onSuccess the final
     * frame after the file is finished, onFailed each stop caused by an error, and
     * onImageCreationSuccessOnly the final frame when no video is recorded.
     */
    public interface VideoProcessingListener {
        void onUpdate(int progress);

        void onSuccess(Bitmap lastBitmap);

        void onFailed();

        void onImageCreationSuccessOnly(Bitmap lastBitmap);
    }
}
