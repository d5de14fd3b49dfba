/*
 * Builds the playback-speed panel inside a parent view and keeps currentSpeedTimes in step with a
 * 0-100 seek bar. setMinAndMaxSpeedTimes picks a range from the feature level and stores its
 * reciprocal, and mapValueToNewRange converts linearly between progress and that range.
 * performProgressChange saves each new value under default_speed_times and moves the label over
 * the thumb. getCurrentSpeedTimes gives callers the reciprocal of the shown value. setCallBack
 * must be called before a drag ends or reset is pressed, since both call the callback without a
 * null check.
 */
package com.valrerex.birthdayvideomaker.Speed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrerex.birthdayvideomaker.PressedStateOnTouchListener;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.SharedPrefs;
import com.valrerex.birthdayvideomaker.UtilityClass;

public class SpeedFeatureViewActions {

    private UtilityClass utility;
    private Context context;
    private SharedPrefs sharedPrefs;

    //view elements section
    public ViewGroup speedFeatureView;
    SeekBar speedControllerSeekBar;
    TextView speedTimesValueText;
    TextView resetSpeedButton;
    private View speedFeatureViewRoot;
    private LayoutInflater layoutInflater;

    //callBack section
    SpeedChangeCallBack speedChangeCallBack;

    //value section
    private final float defaultSpeedTimes = 1;
    /**
     * Bounds of the displayed value, already inverted from the level's range: for level 2 they are
     * 1/1.6 = 0.625 and 1/0.7 ≈ 1.4286.
     */
    public float highestSpeedTimes;
    public float lowestSpeedTimes;
    public float currentSpeedTimes = defaultSpeedTimes;

    private final float seekBarMax = 100;
    private final float seekBarMin = 0;

    public SpeedFeatureViewActions(final Context context, ViewGroup parentView,int speedFeatureLevel) {

        //initialize some important variable
        this.context = context;
        utility = new UtilityClass(context);
        sharedPrefs = new SharedPrefs(context);

        this.layoutInflater = LayoutInflater.from(context);

        speedFeatureView = parentView.findViewById(R.id.speed_feature_view);
        View viewToAdd = layoutInflater.inflate(R.layout.speed_feature_view, null);
        speedFeatureView.addView(viewToAdd);

        // Below level 2 the controls become invisible but keep their space under the overlay, and
        // the default 1 is saved, so the restore step below reads that same 1 back.
        if(speedFeatureLevel < 2) {

            // hide the speed controls and cover them with the "not available" view
            viewToAdd.setVisibility(View.INVISIBLE);

            View premiumView = layoutInflater.inflate(R.layout.feature_not_available_view,null);
            premiumView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            speedFeatureView.addView(premiumView);

            sharedPrefs.putFloat("default_speed_times",currentSpeedTimes);
        }

        speedFeatureViewRoot = speedFeatureView.findViewById(R.id.speed_feature_view_root);

        //set width of layout to the screen width.
        speedFeatureViewRoot.getLayoutParams().width = utility.screenSize.x;
        speedFeatureViewRoot.requestLayout();

        resetSpeedButton = speedFeatureView.findViewById(R.id.reset_speed_button);
        resetSpeedButton.setOnTouchListener(new PressedStateOnTouchListener());

        speedTimesValueText = speedFeatureView.findViewById(R.id.speed_times_value_text);

        speedControllerSeekBar = speedFeatureView.findViewById(R.id.speed_controller_seek_bar);
        // The width is the smaller of the screen minus two side sections and 70% of the screen,
        // e.g. a 1080 px screen with 200 px sections gives min(680, 756) = 680.
        speedControllerSeekBar.getLayoutParams().width = Math.min((int) (utility.screenSize.x-2*context.getResources().getDimension(R.dimen.speed_slow_fast_section_width)),(int)(utility.screenSize.x*0.7f));
        speedControllerSeekBar.requestLayout();

        setMinAndMaxSpeedTimes(speedFeatureLevel);

        //restore the saved speed times unless this is a fresh start.
        if(!sharedPrefs.getBoolean("everything_fresh_start",true)) {
            currentSpeedTimes = sharedPrefs.getFloat("default_speed_times", currentSpeedTimes);
        }

        // Keeps a restored value inside this level's range, e.g. 1.9 saved under 0.5–2 becomes
        // about 1.4286 at level 2.
        if(currentSpeedTimes > highestSpeedTimes) currentSpeedTimes = highestSpeedTimes;
        else if(currentSpeedTimes < lowestSpeedTimes) currentSpeedTimes = lowestSpeedTimes;

        speedControllerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                performProgressChange(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                speedChangeCallBack.onSpeedChanged();
            }
        });

        resetSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetSpeedTimes();

            }
        });

        // Posted so the progress is set after layout; the change listener then runs
        // performProgressChange, which saves the value and places the label.
        speedControllerSeekBar.post(new Runnable() {
            @Override
            public void run() {
                speedControllerSeekBar.setProgress(Math.round(mapValueToNewRange(currentSpeedTimes,lowestSpeedTimes,highestSpeedTimes,seekBarMin,seekBarMax)));
            }
        });


    }

    public void performProgressChange(final int progress) {

        // For example, progress 47 at level 2 gives 0.625 + 0.47 × 0.8036 ≈ 1.0027, which is shown
        // as 1.00x.
        currentSpeedTimes = mapValueToNewRange(progress,seekBarMin,seekBarMax,lowestSpeedTimes,highestSpeedTimes);

        sharedPrefs.putFloat("default_speed_times",currentSpeedTimes);

        speedTimesValueText.setText(String.format("%.02f",currentSpeedTimes)+"x");
        speedTimesValueText.post(new Runnable() {
            @Override
            public void run() {

                //calculate thumb position from progress and center the value text above it once the seek bar has been drawn.

                float x = (speedControllerSeekBar.getWidth()-speedControllerSeekBar.getPaddingLeft()-speedControllerSeekBar.getPaddingRight())*(float)progress/(float)speedControllerSeekBar.getMax();

                int[] seekBarLocationOnScreen = new int[2];
                speedControllerSeekBar.getLocationOnScreen(seekBarLocationOnScreen);
                // Turns the thumb offset into the label's x by adding the bar's screen x and left
                // padding, then subtracting half the label width; e.g. a 500 px bar with 20 px
                // padding at progress 50 of 100 gives 230 before this shift.
                x += seekBarLocationOnScreen[0] + speedControllerSeekBar.getPaddingLeft() - speedTimesValueText.getWidth()/2f;

                speedTimesValueText.setX(x);

            }
        });
    }

    //take necessary action from outside view if it need.
    public interface SpeedChangeCallBack {
        public void onSpeedChanged();
    }

    public void setCallBack(SpeedChangeCallBack speedChangeCallBack) {
        this.speedChangeCallBack = speedChangeCallBack;
    }

    /**
     * The result lies in the level's original bounds: a shown 1.25 returns 0.8, and level 2
     * returns values from 0.7 to 1.6.
     */
    public float getCurrentSpeedTimes () {

        return 1f/currentSpeedTimes;
    }

    public void resetSpeedTimes() {

        // Maps 1 onto the bar, e.g. (1 − 0.625) / 0.8036 × 100 ≈ 46.67, which rounds to 47 at
        // level 2; the change listener then updates the value, prefs and label.
        speedControllerSeekBar.setProgress(Math.round(mapValueToNewRange(1,lowestSpeedTimes,highestSpeedTimes,seekBarMin,seekBarMax)));
        speedChangeCallBack.onSpeedChanged();

    }

    /**
     * Levels 2 and 3 get narrower ranges; every other level, including those below 2, keeps 0.5 to
     * 2, whose reciprocal is again 0.5 to 2.
     */
    private void setMinAndMaxSpeedTimes(int speedFeatureLevel) {

        lowestSpeedTimes = 0.5f;
        highestSpeedTimes = 2f;

        //narrower ranges for levels 2 and 3.
        if(speedFeatureLevel == 2) {
            lowestSpeedTimes = 0.7f;
            highestSpeedTimes = 1.6f;
        } else if(speedFeatureLevel == 3) {
            lowestSpeedTimes = 0.6f;
            highestSpeedTimes = 1.8f;
        }

        //replace the range by its reciprocal.
        float lowest = lowestSpeedTimes;
        // The original lowest is held in a local because lowestSpeedTimes is overwritten before
        // highestSpeedTimes needs it.
        lowestSpeedTimes = 1f/highestSpeedTimes;
        highestSpeedTimes = 1f/lowest;

    }

    /**
     * Linear rescale without clamping, so input outside the old range gives output outside the new
     * range; equal old bounds divide by zero and give Infinity or NaN.
     */
    public float mapValueToNewRange(float val,float oldMinValue,float oldMaxValue,float newMinValue,float newMaxValue) {
        return (val - oldMinValue) * ((newMaxValue - newMinValue) / (oldMaxValue - oldMinValue)) + newMinValue;
    }
}
