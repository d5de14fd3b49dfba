/*
 * Picks a soundtrack for the video and works out how it should play. setMusic or setMusicExternal
 * resolves a URI and reads the track length in seconds. setup(videoDuration) then turns that
 * length into a loop end point and a fade-out, and start/stop hand those values to a
 * CustomMusicPlayer. The static deviceMusicUri is shared by every instance: it is the source for
 * options 0 and 1, and picking a bundled track overwrites it. Calls must go setMusic (or
 * setMusicExternal), then setup, then start, because setup reads musicDuration and start reads the
 * positions that setup writes.
 */
package com.valrerex.birthdayvideomaker.Music;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class Music {
    /**
     * Static, so it is shared by every Music instance; after any instance picks a bundled track,
     * option 1 on any instance plays that same file.
     */
    public static Uri deviceMusicUri;
    private Uri musicUri;
    private Context context;
    /**
     * Read only in the constructor, to decide whether a player is created.
     */
    private boolean forVideo;
    /**
     * All four values are in seconds. musicStartPosition is only ever reset to 0 here, so playback
     * starts at the beginning of the track.
     */
    private float musicStartPosition, musicEndPosition, fadeOutDuration, musicDuration;
    /**
     * perfectlyLooped tells setup to repeat the whole track as it is, without fitting the loop to
     * a fade window.
     */
    private boolean enabled, perfectlyLooped;
    /**
     * Stays null when the instance is built for video, which makes start and stop do nothing.
     */
    private CustomMusicPlayer customMusicPlayer=null;

    public Music(Context context, boolean forVideo){
        this.context=context;
        this.forVideo=forVideo;

        if(!forVideo){
            customMusicPlayer=new CustomMusicPlayer(context);
        }
    }

    /**
     * musicID chooses the source: 0 turns music off, 1 keeps deviceMusicUri, and 2 to 11 are
     * categories in which selectedID, counted from 1, names a bundled mp3.
     */
    public void setMusic(int musicID,int selectedID){

        System.out.println("IIII:: "+musicID+"  II22:: "+selectedID);

        // Every call starts from these defaults, so nothing carries over from an earlier
        // selection; musicEndPosition and fadeOutDuration stay 0 until setup runs.
        enabled=true;
        musicUri=deviceMusicUri;
        perfectlyLooped=true;
        musicEndPosition=musicStartPosition=fadeOutDuration=musicDuration=0;

        // With music off, setup leaves the positions at 0 and start returns at once; the duration
        // is still read below when deviceMusicUri is set.
        if(musicID==0) {
            enabled = false;
            perfectlyLooped=false;
        }else if(musicID==1){
            // A device track is not assumed to loop cleanly, so setup fits the loop length to the
            // video and the fade window.
            musicUri=deviceMusicUri;

            perfectlyLooped=false;
        }else {
            String songId="";
            if(musicID==2) {
                switch (selectedID) {
                    case 1:
                        songId="song_ai_2";
                        break;
                    case 2:
                        songId="song_don_t_turn_back";
                        break;
                    case 3:
                        songId="song_how_it_began";
                        break;
                    case 4:
                        songId="song_natural";
                        break;
                    case 5:
                        songId="song_rank_and_file";
                        break;
                    case 6:
                        songId="song_smart_riot";
                        break;
                    case 7:
                        songId="song_starry_eyed_romance";
                        break;
                    case 8:
                        songId="song_water_lily";
                        break;

                }
            }else if(musicID==3) {
                switch (selectedID) {
                    case 1:
                        songId="song_almost_august";
                        break;
                    case 2:
                        songId="song_birds_in_flight";
                        break;
                    case 3:
                        songId="song_bring_me_your_sorrows";
                        break;
                    case 4:
                        songId="song_glen_canyon";
                        break;
                    case 5:
                        songId="song_hiiltop";
                        break;
                    case 6:
                        // This is the one bundled track marked as not looping cleanly, so setup
                        // treats it like a device track.
                        perfectlyLooped=false;
                        songId="song_hit_my_soul";
                        break;
                    case 7:
                        songId="song_rocking_chair";
                        break;
                    case 8:
                        songId="song_safety_net";
                        break;
                }
            }else if(musicID==4) {
                switch (selectedID) {
                    case 1:
                        songId="song_are_you_sleeping";
                        break;
                    case 2:
                        songId="song_dancing_on_green_grass";
                        break;
                    case 3:
                        songId="song_mary_had_a_little_lamb";
                        break;
                    case 4:
                        songId="song_old_macdonald";
                        break;
                    case 5:
                        songId="song_sand_castles";
                        break;
                    case 6:
                        songId="song_the_farmer_in_the_dell";
                        break;


                }
            }else if(musicID==5) {
                switch (selectedID) {
                    case 1:
                        songId="song_coupe";
                        break;
                    case 2:
                        songId="song_glue";
                        break;
                    case 3:
                        songId="song_jane_fonda";
                        break;
                    case 4:
                        songId="song_lose_yourself";
                        break;
                    case 5:
                        songId="song_shoulder_closures";
                        break;
                    case 6:
                        songId="song_sunrise_drive";
                        break;
                    case 7:
                        songId="song_triumph";
                        break;
                    case 8:
                        songId="song_walkout";
                        break;


                }
            }else if(musicID==6) {
                switch (selectedID) {
                    case 1:
                        songId="song_biggie";
                        break;
                    case 2:
                        songId="song_bomba_pa_siempre";
                        break;
                    case 3:
                        songId="song_ersatz_bossa";
                        break;
                    case 4:
                        songId="song_hurts_so_good_blues";
                        break;
                    case 5:
                        songId="song_lazy_porch_swing_blues";
                        break;
                    case 6:
                        songId="song_the_current_blues";
                        break;
                    case 7:
                        songId="song_you_make_me_feel_good";
                        break;

                }
            }else if(musicID==7) {
                switch (selectedID) {
                    case 1:
                        songId="song_baroque_coffee_house";
                        break;
                    case 2:
                        songId="song_carol_of_the_bells";
                        break;
                    case 3:
                        songId="song_invitation_to_the_castle_ball";
                        break;
                    case 4:
                        songId="song_lau_tzu_ehru";
                        break;
                    case 5:
                        songId="song_pachabelly";
                        break;
                    case 6:
                        songId="song_procession";
                        break;

                }
            }else if(musicID==8) {
                switch (selectedID) {
                    case 1:
                        songId="song_earle_s_bar_room_rocker";
                        break;
                    case 2:
                        songId="song_family_montage";
                        break;
                    case 3:
                        songId="song_summer_nights";
                        break;
                    case 4:
                        songId="song_sunflower";
                        break;
                    case 5:
                        songId="song_sunny_looks_good_on_you";
                        break;
                    case 6:
                        songId="song_suzuki_s_theme";
                        break;

                }
            }else if(musicID==9) {
                switch (selectedID) {
                    case 1:
                        songId="song_bright_idea";
                        break;
                    case 2:
                        songId="song_church_of_8_wheels";
                        break;
                    case 3:
                        songId="song_clean_break";
                        break;
                    case 4:
                        songId="song_palmtrees";
                        break;
                    case 5:
                        songId="song_toe_jam";
                        break;
                    case 6:
                        songId="song_trap_unboxing";
                        break;

                }
            }else if(musicID==10) {
                switch (selectedID) {
                    case 1:
                        songId="song_again";
                        break;
                    case 2:
                        songId="song_feeling_good";
                        break;
                    case 3:
                        songId="song_fender_bender";
                        break;
                    case 4:
                        songId="song_ice_mocha";
                        break;
                    case 5:
                        songId="song_urban_lullaby";
                        break;


                }
            }else if(musicID==11) {
                switch (selectedID) {
                    case 1:
                        songId="song_dutty";
                        break;
                    case 2:
                        songId="song_omission";
                        break;
                    case 3:
                        songId="song_sun_s_rise";
                        break;
                    case 4:
                        songId="song_the_wrong_time";
                        break;
                    case 5:
                        songId="song_true_love";
                        break;
                    case 6:
                        songId="song_tuesday_dub";
                        break;
                    case 7:
                        songId="song_walking_in_line";
                        break;

                }
            }

            // Bundled tracks are read from a fixed folder under external storage. For example,
            // category 2 with selectedID 3 gives <storage>/Adob/music/song_how_it_began.mp3.
            String path = Environment.getExternalStorageDirectory().getPath() + "/" ;
            path = path + "Adob" + "/music/" + songId + ".mp3";
            musicUri = Uri.fromFile(new File(path));
            // Stored as the shared device track, so a later musicID 1 replays this file.
            deviceMusicUri=musicUri;
        }

        // musicUri can still be null for options 0 and 1 when no track was ever chosen; the
        // duration then stays 0.
        if(musicUri!=null){
            // Released in finally, also when the track cannot be read or has no duration.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(context,musicUri);
                String durationStr=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The metadata holds milliseconds as text, so "185320" becomes 185.32 s. Missing
                // or non-numeric metadata throws, the exception is swallowed, and the duration
                // stays 0.
                musicDuration=Integer.parseInt(durationStr);
                musicDuration/=1000;

            }catch (Exception e){

            }finally {
                try {
                    mmr.release();
                }catch (Exception e){
                }
            }
        }

    }

    /**
     * Uses the same reset and duration lookup as setMusic but has no bundled catalog. selectedID 0
     * turns music off; any other value uses deviceMusicUri, and only 1 also clears
     * perfectlyLooped.
     */
    public void setMusicExternal(int selectedID) {

        enabled = true;
        musicUri = deviceMusicUri;
        perfectlyLooped = true;
        musicEndPosition = musicStartPosition = fadeOutDuration = musicDuration = 0;

        if (selectedID == 0) {
            enabled = false;
            perfectlyLooped = false;
        } else if (selectedID == 1) {
            musicUri = deviceMusicUri;

            perfectlyLooped = false;
        }

        if (musicUri != null) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(context, musicUri);
                String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                musicDuration = Integer.parseInt(durationStr);
                musicDuration /= 1000;

            } catch (Exception e) {

            } finally {
                try {
                    mmr.release();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Works out musicEndPosition and fadeOutDuration in seconds from musicDuration and the video
     * length, so it must run after the track is chosen. When music is off it does nothing and both
     * stay 0.
     */
    public void setup(float videoDuration){
        if(enabled){
            try {
                // When the track is at least as long as the video, it plays only the first
                // videoDuration seconds and fades out over the last second.
                if (musicDuration >= videoDuration) {
                    musicEndPosition = videoDuration;
                    fadeOutDuration = 1;
                } else {
                    // A clean loop repeats the full track and gets no fade.
                    if (perfectlyLooped) {
                        musicEndPosition = musicDuration;
                    } else {
                        // The fade window is half the track, capped at 5 s: a 6 s track gets 3 s
                        // and a 60 s track gets 5 s.
                        float fadeDuration = Math.min(musicDuration / 2, 5);
                        // part of the video left over after the last full loop of the music
                        float remainder = videoDuration - (((int) (videoDuration / musicDuration)) * musicDuration);

                        // Full loops are kept when the leftover is zero or long enough to hold the
                        // fade. Otherwise each loop is cut so the repeats end fadeDuration before
                        // the video does. For a 62 s video and a 30 s track, the remainder is 2,
                        // which is under 5, so the end is (62 - 5) / 2 = 28.5 s. For a 65 s video
                        // the remainder is 5 and full 30 s loops are kept.
                        if (remainder <= 0 || remainder >= fadeDuration) {
                            musicEndPosition = musicDuration;
                        } else {
                            musicEndPosition = videoDuration - fadeDuration;
                            musicEndPosition /= ((int) (videoDuration / musicDuration));
                        }


                        // Keeps the end point inside the track.
                        if (musicEndPosition > musicDuration) {
                            musicEndPosition = musicDuration;
                        }

                        // Only loop segments longer than 3 s get a 1 s fade-out; shorter ones play
                        // with no fade.
                        if (musicEndPosition > 3) {
                            fadeOutDuration = 1;
                        }
                    }
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Loads the track and loops the segment between the start and end positions, converting
     * seconds to milliseconds (28.5 s becomes 28500). A load failure is shown to the user as a
     * short toast and is not thrown.
     */
    public void start(){
        if(!enabled) return;

        if(customMusicPlayer!=null){
            try {
                customMusicPlayer.load(musicUri);
                customMusicPlayer.setStartPosition((int) (musicStartPosition*1000));
                customMusicPlayer.setEndPosition((int) (musicEndPosition*1000));
                customMusicPlayer.setEndingFadeOutDuration((int) (fadeOutDuration*1000));
                customMusicPlayer.setLooping(true);

                customMusicPlayer.startPlaying();
            } catch (CustomMusicPlayer.AudioNotLoadedException e) {
                Toast.makeText(context,e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing for instances built for video, since they have no player.
     */
    public void stop(){
        if(customMusicPlayer!=null){
            customMusicPlayer.stopPlaying();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
    public Uri getMusicUri() {
        return musicUri;
    }
    public float getMusicStartPosition() {
        return musicStartPosition;
    }
    public float getMusicEndPosition() {
        return musicEndPosition;
    }
    /**
     * Returns the fade-out length that setup set, in seconds, or 0 if none.
     */
    public float getFadeDuration() {
        return fadeOutDuration;
    }
    /**
     * Track length in seconds, or 0 if it could not be read.
     */
    public float getMusicDuration() {
        return musicDuration;
    }
}
