/*
 * Runs a small three-bar equalizer animation inside a LinearLayout. The constructor empties the
 * layout, adds three white bars sized in dp, and hides it; show and hide toggle visibility and
 * start or stop the animation. Each run gives every bar a random target Y and moves all bars there
 * over 200 ms. When a run ends it calls run again, so the bars keep bouncing until stop sets
 * animationShouldBeStopped. isRunning stops a second show from starting a second chain of
 * animators.
 */
package com.valrerex.birthdayvideomaker.Music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

public class SimpleEqualizer {
    private LinearLayout holder;
    private int[] stickColors;
    public View[] sticks;
    private int stickHeight, stickWidth, stickGap;
    private float maxY, minY;
    public float[] stickAnimationStartYs, stickAnimationEndYs;
    private ValueAnimator valueAnimator;
    public boolean animationShouldBeStopped=false;

    private Context context;
    private boolean isRunning=false;

    public SimpleEqualizer(LinearLayout linearLayout){
        this.holder=linearLayout;
        context=holder.getContext();

        // Wraps the layout around the bars so it takes no more room than they do.
        holder.getLayoutParams().width=LinearLayout.LayoutParams.WRAP_CONTENT;
        holder.getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
        holder.setOrientation(LinearLayout.HORIZONTAL);
        holder.removeAllViews();
        // Starts hidden until show is called.
        holder.setVisibility(View.INVISIBLE);

        sticks=new View[3];
        for(int i=0;i<sticks.length;i++){
            sticks[i]=new View(context);
            holder.addView(sticks[i]);
        }

        stickHeight=convertDpToPixel(15);
        stickWidth=convertDpToPixel(4);
        stickGap=convertDpToPixel(3);

        stickColors=new int[1];
        stickColors[0]=0xFFFFFFFF;

        setup();
    }

    /**
     * Scales by densityDpi / 160, so 15 dp on a 480 dpi screen is 45 px.
     */
    private int convertDpToPixel(float dp){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (metrics.densityDpi / 160f));
    }

    /**
     * Colors cycle through stickColors, so extra entries would give bars alternating colors. The
     * last bar gets no right margin.
     */
    private void setup() {
        int colorIndex=0;
        for (int i = 0; i<sticks.length; i++){
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(stickWidth,stickHeight);
            if(i!=sticks.length-1) layoutParams.setMargins(0,0,stickGap,0);
            sticks[i].setLayoutParams(layoutParams);
            sticks[i].setBackgroundColor(stickColors[colorIndex++]);
            if(colorIndex==stickColors.length) colorIndex=0;
        }

        // Bars move between Y 0 and one bar height; minY, a third of that (15 px for a 45 px bar),
        // is the smallest move each run must make.
        this.maxY=stickHeight;
        this.minY=this.maxY/3;
    }

    public void run() {

        stickAnimationStartYs = new float[sticks.length];
        stickAnimationEndYs = new float[sticks.length];

        for (int i = 0; i<sticks.length; i++){

            // Each run starts from where the last run left the bar, so there are no jumps between
            // runs.
            float startY=sticks[i].getY();
            float endY=(float) (Math.random()*maxY);

            // make every stick move at least minY
            float diff=Math.abs(startY-endY);
            // A target too close to the start is replaced by a move of exactly minY, toward larger
            // Y when the bar is in the upper half. With maxY 45, startY 10 and a random endY of
            // 20, the target becomes 25.
            if(diff<minY){
                if(startY<maxY/2){
                    endY=startY+minY;
                }else{
                    endY=startY-minY;
                }
            }

            // These arrays are read by the update listener during the animation, so they are
            // filled before it starts.
            stickAnimationStartYs[i]=startY;
            stickAnimationEndYs[i]=endY;
        }


        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(200);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                for (int i = 0; i<sticks.length; i++) {
                    // Moves each bar between its start and end Y, driven by the eased progress
                    // from 0 to 1.
                    sticks[i].setY(stickAnimationStartYs[i]+((stickAnimationEndYs[i]-stickAnimationStartYs[i])*progress));
                }
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starts a new run with fresh random targets unless stop is under way.
                if(!animationShouldBeStopped) {
                    run();
                }
            }
        });
        valueAnimator.start();
    }

    private void start(){
        if(!isRunning){
            run();
            isRunning=true;
        }
    }

    /**
     * end() jumps the animator to its final value and fires onAnimationEnd at once, while the flag
     * is still set, so no new run starts. The flag is then cleared so a later start can loop
     * again.
     */
    private void stop(){
        if(isRunning) {
            animationShouldBeStopped = true;
            if (valueAnimator != null) {
                valueAnimator.end();
            }
            animationShouldBeStopped = false;
        }
        isRunning=false;
    }

    /**
     * Stops the animation before hiding, so the bars do not keep moving while invisible.
     */
    public void hide(){
        stop();
        holder.setVisibility(View.INVISIBLE);
    }

    /**
     * Makes the layout visible before starting, so the first run is seen.
     */
    public void show(){
        holder.setVisibility(View.VISIBLE);
        start();
    }
}
