/*
 * Draws a particle animation over the main content in one of two modes fixed at construction. For
 * video export, a Lottie animation is loaded from assets and stepped one frame per perform call
 * into an ImageView. For preview, an HTML version of the same effect plays in a WebView.
 * setParticle picks the effect and must run before setup, because setup reads the animation
 * duration to split the video's frames into whole loops. perform then walks those loops, and pause
 * and resume only affect the WebView preview.
 */
package com.valrerex.birthdayvideomaker.ParticleEffect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.valrerex.birthdayvideomaker.CustomView.CustomWebView;
import com.valrerex.birthdayvideomaker.Helper.Helper;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.UtilityClass;

public class Particle {
  private Context context;
  private LottieDrawable lottieDrawable;
  /**
   * 1-based position within the current loop; reset to 1 when a loop starts and advanced by each
   * perform call.
   */
  private int frameCount;
  private ImageView particleView;
  private CustomWebView particleWebView;

  String animationHtmlName = null;
  String animationJsonName = null;
  String particleFolder = null;
  String particleAssetFolder = null;

  private boolean enabled = false;
  /**
   * Length of one animation loop in seconds; replaced by the loaded composition's duration in
   * video mode, otherwise this default stays.
   */
  private float particleDuration = 2.199f;

  /**
   * Number of video frames each animation loop is stretched over, one entry per loop; filled by
   * setup so the entries sum to totalFrames.
   */
  private int[] requiredFramesArray;
  /**
   * Index of the next loop to start; perform increments it every time it passes a loop boundary.
   */
  private int loopCount;
  /**
   * True when the next perform call must start a new loop.
   */
  private boolean settingNeeded;
  /**
   * Frame count of the loop now playing, used as the divisor for Lottie progress.
   */
  private int currentRequiredFrame;
  int totalFrames;
  boolean forVideo;

  public Particle(Context context, View mainContent, boolean forVideo) {
    this.context = context;
    particleView = mainContent.findViewById(R.id.particle_view);
    lottieDrawable = new LottieDrawable();
    this.forVideo = forVideo;

    // When the frame is wider than the screen, the particle view is sized to the screen, moved so
    // its centre matches the frame's, then scaled up to cover it; e.g. a 2160-wide frame on a 1080
    // screen gives an offset of 540 and a scale of 2. A negative width such as MATCH_PARENT skips
    // this.
    int mainContentFrameWidth = mainContent.getLayoutParams().width;
    float screenWidth = UtilityClass.getScreenSize(context).x;
    if(mainContentFrameWidth > screenWidth) {
      Helper.setViewsWidthHeight(particleView, screenWidth, screenWidth);
      float offset = (mainContentFrameWidth / 2f) - (screenWidth / 2f);
      particleView.setX(offset);
      particleView.setY(offset);

      float ratio = mainContentFrameWidth / screenWidth;
      particleView.setScaleX(ratio);
      particleView.setScaleY(ratio);
    }

    particleWebView = mainContent.findViewById(R.id.particle_web_view);
    particleWebView.setTouchEnabled(false);
    particleWebView.setBackgroundColor(Color.TRANSPARENT);
    particleWebView.setWebViewClient(new WebViewClient());

    // The WebView loads HTML effects from the app's assets and runs their scripts, so file access
    // and JavaScript are turned on after cached pages are dropped.
    particleWebView.clearCache(true);
    particleWebView.clearHistory();
    particleWebView.getSettings().setAllowFileAccess(true);
    particleWebView.getSettings().setJavaScriptEnabled(true);
    particleWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
  }

  /**
   * Position 0 turns particles off and hides both views; 1 to 27 and 201 each map to an asset
   * folder holding a JSON and an HTML file. Any other position keeps the names from the previous
   * call (null on the first) while still enabling the effect.
   */
  public void setParticle(int position, int thumbId) {

    if (position == 0) {
      enabled = false;
      // Loading a blank page replaces the running preview before the WebView is hidden.
      particleWebView.loadUrl("about:blank");
      particleWebView.clearCache(true);
      particleWebView.clearHistory();
      particleWebView.setVisibility(View.GONE);
      particleView.setVisibility(View.GONE);
      return;
    }

    enabled = true;

    if(position == 1){
      particleFolder = "particles/star1";
      animationJsonName = "aep_star1_json.json";
      animationHtmlName = "aep_star1_html.html";
    } else if(position == 2){
      particleFolder = "particles/bubble";
      animationJsonName = "aep_bubble_json.json";
      animationHtmlName = "aep_bubble_html.html";
    } else if(position == 3){
      particleFolder = "particles/love";
      animationJsonName = "aep_love_json.json";
      animationHtmlName = "aep_love_html.html";
    } else if(position == 4){
      particleFolder = "particles/star3";
      animationJsonName = "aep_star3_json.json";
      animationHtmlName = "aep_star3_html.html";
    } else if(position == 5){
      particleFolder = "particles/heart";
      animationJsonName = "aep_heart_json.json";
      animationHtmlName = "aep_heart_html.html";
    }else if(position == 6){
      particleFolder = "particles/petals";
      animationJsonName = "aep_petals_json.json";
      animationHtmlName = "aep_petals_html.html";
    }else if(position == 7){
      particleFolder = "particles/firefly";
      animationJsonName = "aep_firefly_json.json";
      animationHtmlName = "aep_firefly_html.html";
    }else if(position == 8){
      particleFolder = "particles/snow";
      animationJsonName = "aep_snow_json.json";
      animationHtmlName = "aep_snow_html.html";
    }else if(position == 9){
      particleFolder = "particles/rain";
      animationJsonName = "aep_rain_json.json";
      animationHtmlName = "aep_rain_html.html";
    }else if(position == 10){
      particleFolder = "particles/autumn";
      animationJsonName = "aep_autumn_json.json";
      animationHtmlName = "aep_autumn_html.html";
    }else if(position == 11){
      particleFolder = "particles/lightning";
      animationJsonName = "aep_lightning_json.json";
      animationHtmlName = "aep_lightning_html.html";
    }else if(position == 12){
      particleFolder = "particles/fb";
      animationJsonName = "aep_fb_json.json";
      animationHtmlName = "aep_fb_html.html";
    }else if(position == 13){
      particleFolder = "particles/birthday";
      animationJsonName = "aep_birthday_json.json";
      animationHtmlName = "aep_birthday_html.html";
    }else if(position == 14){
      particleFolder = "particles/star4";
      animationJsonName = "aep_star4_json.json";
      animationHtmlName = "aep_star4_html.html";
    }else if (position == 15){
      particleFolder = "particles/flowers";
      animationJsonName = "aep_flowers_json.json";
      animationHtmlName = "aep_flowers_html.html";
    }else if (position == 16){
      particleFolder = "particles/star2";
      animationJsonName = "aep_star2_json.json";
      animationHtmlName = "aep_star2_html.html";
    }else if (position == 17){
      particleFolder = "particles/heart_2";
      animationJsonName = "aep_heart_2_json.json";
      animationHtmlName = "aep_heart_2_html.html";
    }else if (position == 18){
      particleFolder = "particles/balloon_hearts";
      animationJsonName = "aep_balloon_hearts_json.json";
      animationHtmlName = "aep_balloon_hearts_html.html";
    }else if (position == 19){
      particleFolder = "particles/airy_love";
      animationJsonName = "aep_airy_love_json.json";
      animationHtmlName = "aep_airy_love_html.html";
    }else if (position == 20){
      particleFolder = "particles/pink_hearts" ;
      animationJsonName = "aep_pink_hearts_json.json";
      animationHtmlName = "aep_pink_hearts_html.html";
    }else if (position == 21){
      particleFolder = "particles/snowflake";
      animationJsonName = "aep_snowflake_json.json";
      animationHtmlName = "aep_snowflake_html.html";
    }else if (position == 22){
      particleFolder = "particles/strom";
      animationJsonName = "aep_strom_json.json";
      animationHtmlName = "aep_strom_html.html";
    }else if (position == 23){
      particleFolder = "particles/confetti";
      animationJsonName = "aep_confetti_json.json";
      animationHtmlName = "aep_confetti_html.html";
    }else if (position == 24){
      particleFolder = "particles/dim_bokeh";
      animationJsonName = "aep_dim_bokeh_json.json";
      animationHtmlName = "aep_dim_bokeh_html.html";
    }else if (position == 25){
      particleFolder = "particles/gold_bokeh";
      animationJsonName = "aep_gold_bokeh_json.json";
      animationHtmlName = "aep_gold_bokeh_html.html";
    }else if (position == 26){
      particleFolder = "particles/firefly_2";
      animationJsonName = "aep_firefly_2_json.json";
      animationHtmlName = "aep_firefly_2_html.html";
    }else if (position == 27){
      particleFolder = "particles/colorful_dot";
      animationJsonName = "aep_colorful_dot_json.json";
      animationHtmlName = "aep_colorful_dot_html.html";
    } else if(position == 201){
      particleFolder = "particles/store_effect_pack";
      animationJsonName = "aep_store_effect_pack_json.json";
      animationHtmlName = "aep_store_effect_pack_html.html";
    }

    // Video mode parses the JSON synchronously on the calling thread, so the duration is set as
    // soon as this returns; images the animation uses are read from the effect's images subfolder.
    if (forVideo) {
      particleView.setVisibility(View.VISIBLE);
      try {
        LottieComposition composition = LottieComposition.Factory.fromInputStreamSync(
          context.getAssets().open(particleFolder + "/" + animationJsonName));
        lottieDrawable.setComposition(composition);
        lottieDrawable.setImagesAssetsFolder(particleFolder + "/images");
        // Lottie reports duration in milliseconds; dividing by 1000 stores seconds, which setup
        // multiplies by 60.
        particleDuration = composition.getDuration() / 1000.0f;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      particleWebView.setVisibility(View.VISIBLE);
      particleWebView.loadUrl("file:///android_asset/" + particleFolder + "/" + animationHtmlName);
    }
  }

  /**
   * Splits totalFrames into loops and spreads the frames as evenly as possible, giving the first
   * totalFrames % times loops one extra frame. With the default 2.199 s loop, 301 frames gives 301
   * / 131.94 ≈ 2.28, rounded to 2 loops of 151 and 150 frames.
   */
  public void setup(int totalFrames) {
    this.totalFrames = totalFrames;
    // number of animation loops at 60 fps; at least one, so a video shorter than half a loop plays
    // one loop over all its frames
    int times = Math.max(1, Math.round(totalFrames / (particleDuration * 60f)));

    int arrayLength = times;
    requiredFramesArray = new int[arrayLength];
    int eachFrame = totalFrames / times;
    int remainderFrame = totalFrames % times;
    for (int i = 0; i < arrayLength; i++) {
      requiredFramesArray[i] = i < remainderFrame ? eachFrame + 1 : eachFrame;
    }
    // Setting settingNeeded and resetting loopCount makes the next perform call begin loop 0, so
    // calling setup again restarts the sequence.
    settingNeeded = true;

    loopCount = 0;
  }

  /**
   * Advances the video animation by one output frame and does nothing in preview mode or when
   * disabled. setup must have run after setParticle.
   */
  public void perform() {
    if (forVideo && enabled) {
      // At a loop boundary, the next loop's length is loaded and frameCount restarts at 1; once
      // every loop has been started, the last length stays in use.
      if (settingNeeded) {
        if (loopCount < requiredFramesArray.length) {
          currentRequiredFrame = requiredFramesArray[loopCount];
          lottieDrawable.setFrame(currentRequiredFrame);
          frameCount = 1;
        }
        loopCount++;
      }
      // Progress runs from 1/n to n/n across a loop; e.g. with a 150-frame loop, the first call
      // shows 1/150 of the animation and the 150th shows its end.
      lottieDrawable.setProgress((float) frameCount / currentRequiredFrame);
      System.out.println("XXX :: " + lottieDrawable);
      particleView.setImageDrawable(lottieDrawable);
      frameCount++;

      // After the n-th frame of a loop, the next call is flagged to begin a new one.
      if (frameCount > currentRequiredFrame) {
        settingNeeded = true;
      } else {
        settingNeeded = false;
      }
    }
  }

  /**
   * Seconds per loop, as used by setup.
   */
  public float getParticleDuration() {
    return particleDuration;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Forwards lifecycle to the preview WebView only; the Lottie drawable is not touched.
   */
  public void pause() {
    particleWebView.onPause();
  }

  public void resume() {
    particleWebView.onResume();
  }
}
