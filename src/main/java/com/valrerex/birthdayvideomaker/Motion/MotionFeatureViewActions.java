/*
 * Runs the on/off switch for motion in a settings panel. It adds the switch layout to a container,
 * restores the saved choice into the flag, thumb position and label colors, and flips all of them
 * on each motionAction call. Each flip slides the thumb, saves the choice under
 * default_motion_on_off and shows a short notification. Builds below version 2 disable the switch
 * behind a not-available overlay, and isMotionOn then reports false.
 */
package com.valrerex.birthdayvideomaker.Motion;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerex.birthdayvideomaker.DownUpSlidingNotification;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.SharedPrefs;

public class MotionFeatureViewActions {

    private LayoutInflater layoutInflater;
    boolean motionOn = true;
    private boolean enabled = true;
    public ViewGroup motionFeatureView;
    public ViewGroup motionOnOffController;
    View motionMovingView;
    TextView motionOnText;
    TextView motionOffText;
    ObjectAnimator moveX;
    private Context context;
    private SharedPrefs sharedPrefs;
    private DownUpSlidingNotification downUpSlidingNotification;

    public MotionFeatureViewActions(Context context, ViewGroup rootView, int versionCode) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        sharedPrefs = new SharedPrefs(context);

        this.motionFeatureView = rootView.findViewById(R.id.motion_feature_view);
        // With no parent given, the layout root's own layout params are not applied before the
        // view is added to the container.
        View featureView = layoutInflater.inflate(R.layout.motion_feature_view, null);
        motionFeatureView.addView(featureView);


        if (versionCode < 2) {
            enabled = false;
            featureView.setVisibility(View.INVISIBLE);
            View featureNoAvailableView = layoutInflater.inflate(R.layout.feature_not_available_view, null);
            featureNoAvailableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            motionFeatureView.addView(featureNoAvailableView);

            // Stores on as the choice; the reads below then leave motionOn true in every case for
            // these builds.
            sharedPrefs.putBoolean("default_motion_on_off", true);
        }


        this.motionOnOffController = motionFeatureView.findViewById(R.id.motion_on_off_controller);
        motionMovingView = motionFeatureView.findViewById(R.id.motion_moving_view);
        motionOnText = motionFeatureView.findViewById(R.id.motion_on_text);
        motionOffText = motionFeatureView.findViewById(R.id.motion_off_text);

        downUpSlidingNotification = new DownUpSlidingNotification(rootView);


        // On a fresh start, or when that key was never stored, the saved choice is ignored and on
        // is written back. Otherwise the stored choice is loaded, with on as the fallback.
        boolean isFreshStart = sharedPrefs.getBoolean("everything_fresh_start", true);
        if (!isFreshStart) {
            motionOn = sharedPrefs.getBoolean("default_motion_on_off", motionOn);
        }
        sharedPrefs.putBoolean("default_motion_on_off", motionOn);

        // Matches the loaded state without animation: on puts the thumb at x 0 with a white on
        // label, and off shifts it right by its own layout width.
        if (motionOn) {
            motionMovingView.setX(0);
            motionOnText.setTextColor(Color.parseColor("#ffffff"));
            motionOffText.setTextColor(Color.parseColor("#95989a"));
        } else {
            motionMovingView.setX(motionMovingView.getLayoutParams().width);
            motionOnText.setTextColor(Color.parseColor("#95989a"));
            motionOffText.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public void motionAction() {
        // While disabled, taps change nothing and show no notification.
        if (!isEnabled()) return;
        String message = "";

        // Cancelling first stops a running slide from fighting the new one over translationX after
        // quick repeated taps.
        stopAnimations();
        if (motionOn) {
            motionOn = false;
            message = "Motion is off";
            // Slides from the thumb's current x to one thumb width for off; the branch below
            // slides back to 0 for on.
            moveX = ObjectAnimator.ofFloat(motionMovingView, "translationX", motionMovingView.getX(), motionMovingView.getLayoutParams().width);
            motionOnText.setTextColor(Color.parseColor("#95989a"));
            motionOffText.setTextColor(Color.parseColor("#ffffff"));

        } else {
            motionOn = true;
            message = "Motion is on";
            moveX = ObjectAnimator.ofFloat(motionMovingView, "translationX", motionMovingView.getX(), 0);
            motionOnText.setTextColor(Color.parseColor("#ffffff"));
            motionOffText.setTextColor(Color.parseColor("#95989a"));
        }

        // The choice is saved before the slide starts, so it persists even if the slide is later
        // cancelled.
        sharedPrefs.putBoolean("default_motion_on_off", motionOn);
        moveX.setDuration(200);
        moveX.start();

        downUpSlidingNotification.perform(message);


    }

    public boolean isMotionOn() {
        if (!enabled) return false;
        return motionOn;
    }

    private void stopAnimations() {
        if (moveX != null)
            moveX.cancel();
    }

    public boolean isEnabled() {
        return enabled;
    }
}
