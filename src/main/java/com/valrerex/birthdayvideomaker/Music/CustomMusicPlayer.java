/*
 * Plays a raw resource or a Uri through MediaPlayer between a start and an end position in
 * milliseconds, with an optional fade before the end and optional looping. load resets all
 * settings and opens the track, and startPlaying seeks to the start and launches a polling thread.
 * That thread wakes about every 50 ms under this object's lock, which pausePlaying, resumePlaying
 * and getDuration also hold. It sets the fade volume and rebuilds the player for looping.
 * onCompletion only sets a flag, and the polling loop acts on it.
 */
package com.valrerex.birthdayvideomaker.Music;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileNotFoundException;

public class CustomMusicPlayer implements MediaPlayer.OnCompletionListener {

    public int startPosition;
    public int endPosition;
    public int endingFadeOutDuration;
    public boolean looping;
    private Context context;
    public MediaPlayer mediaPlayer;
    private int pausedPosition;
    private boolean isPaused;
    /**
     * Last volume set by the fade loop, kept so setVolume is called only when the value changes.
     */
    public float currentVolume;
    private BgThread bgThread;
    private Uri dataSourceUri;
    private Integer dataSourceResId;
    /**
     * Set by the completion callback and cleared by the looping restart.
     */
    public boolean mediaPlayerPlayingEnded;

    public CustomMusicPlayer(Context context) {
        this.context = context;

        setVariablesToDefault();
    }

    /**
     * Only drops references: releasing the player and finishing the thread are left to the caller,
     * and stopPlaying does both before it gets here.
     */
    private void setVariablesToDefault() {
        mediaPlayer = null;
        startPosition = 0;
        endPosition = 0;
        endingFadeOutDuration = 0;
        pausedPosition = 0;
        looping = false;
        isPaused = false;
        currentVolume = 1f;
        bgThread = null;
        dataSourceUri = null;
        dataSourceResId = null;
        mediaPlayerPlayingEnded = false;
    }

    /**
     * A previous track is stopped and released, and all state is reset before loading, so start,
     * end, fade and looping settings from it never carry over. A null resource leaves the player
     * unloaded without throwing.
     */
    public void load(Integer raw_res_int) throws AudioNotLoadedException {
        stopPlaying();
        setVariablesToDefault();

        dataSourceResId = raw_res_int;

        if (dataSourceResId != null) load();
    }

    public void load(Uri soundUri) throws AudioNotLoadedException {
        stopPlaying();
        setVariablesToDefault();

        dataSourceUri = soundUri;

        if (dataSourceUri != null) load();
    }

    /**
     * The play range starts as the whole track; callers narrow it afterwards with the setters.
     */
    private void load() throws AudioNotLoadedException {
        mediaPlayer = getMediaPlayer();
        if (mediaPlayer != null) {
            setStartPosition(0);
            setEndPosition(mediaPlayer.getDuration());
        } else {
            // MediaPlayer.create returns null when the source cannot be opened, which surfaces
            // here as the checked exception.
            throw new AudioNotLoadedException("Music can not be loaded");
        }
    }

    public synchronized int getDuration() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getDuration();
    }

    /**
     * No range check happens here; resumePlaying clamps its seek point into start..end.
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setEndingFadeOutDuration(int endingFadeOutDuration) {
        this.endingFadeOutDuration = endingFadeOutDuration;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public synchronized void pausePlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            pausedPosition = mediaPlayer.getCurrentPosition();
            isPaused = true;
        }
    }

    /**
     * Does nothing unless pausePlaying ran first. With start 5000 and end 20000, a pause at 3000
     * resumes at 5000 and one at 25000 resumes at 20000.
     */
    public synchronized void resumePlaying() {
        if (mediaPlayer != null && isPaused) {
            if (pausedPosition < startPosition) {
                pausedPosition = startPosition;
            } else if (pausedPosition > endPosition) {
                pausedPosition = endPosition;
            }

            mediaPlayer.seekTo(pausedPosition);
            mediaPlayer.start();
            isPaused = false;
        }
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Any earlier polling thread is joined before the new one starts, so a single loop drives the
     * fade and looping.
     */
    public void startPlaying() {
        if (bgThread != null) {
            bgThread.finish();
        }

        if (mediaPlayer != null) {
            mediaPlayer.seekTo(startPosition);
            mediaPlayer.start();

            bgThread = new BgThread();
            bgThread.start();
        }
    }

    /**
     * The thread is joined before the player is released so the loop cannot touch a released
     * player. Settings are reset only when a player existed.
     */
    public void stopPlaying() {
        if (bgThread != null) {
            bgThread.finish();
            bgThread = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();

            mediaPlayer.reset();

            mediaPlayer.release();

            setVariablesToDefault();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mediaPlayerPlayingEnded = true;
    }

    private class BgThread extends Thread {
        private boolean finished = false;

        /**
         * Joining waits until run has left its loop, so after finish returns the thread no longer
         * uses mediaPlayer. Join errors are ignored.
         */
        public void finish() {
            finished = true;
            try {
                BgThread.this.join();
            } catch (Exception e) {
            }
            finished = false;
        }

        @Override
        public void run() {
            super.run();

            while (!finished) {
                synchronized (CustomMusicPlayer.this) {
                    if (mediaPlayer != null) {
                        int curTime = mediaPlayer.getCurrentPosition();
                        if (endingFadeOutDuration > 0) {
                            // With end 20000 and a fade of 3000, time 18500 gives 0.5. Time 16000
                            // gives 1.33, clamped to 1, and anything past the end clamps to 0.
                            // Without a fade the volume is never touched.
                            float volume = (float) (endPosition - curTime) / endingFadeOutDuration;
                            if (volume > 1f) {
                                volume = 1f;
                            } else if (volume < 0f) {
                                volume = 0f;
                            }
                            if (volume != currentVolume) {
                                mediaPlayer.setVolume(volume, volume);
                                currentVolume = volume;
                            }
                        }

                        // Looping recreates the player rather than seeking. This catches both
                        // reaching the chosen end point and natural completion, which is reported
                        // through onCompletion. A paused player is left until it is resumed. A
                        // track that can no longer be opened ends the music.
                        if (looping && !isPaused && (curTime >= endPosition || mediaPlayerPlayingEnded)) {
                            mediaPlayerPlayingEnded = false;
                            mediaPlayer.stop();

                            mediaPlayer.reset();
                            mediaPlayer.release();

                            // If the track cannot be reopened, mediaPlayer stays null and later
                            // passes skip all work while the thread keeps polling.
                            mediaPlayer = getMediaPlayer();

                            if (mediaPlayer != null) {
                                mediaPlayer.seekTo(startPosition);
                                mediaPlayer.start();
                            }
                        }
                    }
                }

                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Each call builds a new player, preferring the resource over the Uri, and hooks this object's
     * completion callback to it. It returns null when neither source is set or creation fails.
     */
    public MediaPlayer getMediaPlayer() {
        MediaPlayer mediaPlayer_ = null;
        if (dataSourceResId != null) {
            mediaPlayer_ = MediaPlayer.create(context, dataSourceResId);
        } else if (dataSourceUri != null) {
            mediaPlayer_ = MediaPlayer.create(context, dataSourceUri);
        }
        if (mediaPlayer_ != null) {
            mediaPlayer_.setOnCompletionListener(CustomMusicPlayer.this);
        }
        return mediaPlayer_;
    }

    public class AudioNotLoadedException extends FileNotFoundException {
        public AudioNotLoadedException(String detailMessage) {
            super(detailMessage);
        }
    }
}
