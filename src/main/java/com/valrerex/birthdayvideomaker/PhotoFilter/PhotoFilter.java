/*
 * Applies one of a numbered set of photo looks to a batch of bitmaps by chaining steps from
 * RenderScriptFilter and MiscFilter. getFilteredBitmaps allocates the shared resultBitmaps array.
 * Each perform helper writes its output into that array at the same index as its input, so a later
 * step fed resultBitmaps refines the previous step's output. Blend steps given both arrays mix
 * each filtered image with its original. Position 0 and unlisted positions return the caller's own
 * array.
 */
package com.valrerex.birthdayvideomaker.PhotoFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.renderscript.Allocation;

import com.valrerex.birthdayvideomaker.BitmapOperation;
import com.valrerex.birthdayvideomaker.R;

public class PhotoFilter {
  private Context context;
  private RenderScriptFilter renderScriptFilter;
  private MiscFilter miscFilter;
  /**
   * Output of the current call; replaced at the start of each getFilteredBitmaps call and written
   * by the perform helpers.
   */
  Bitmap[]resultBitmaps;
  BitmapOperation bitmapOperation;

  public PhotoFilter(Context context) {
    this.context = context;
    renderScriptFilter = new RenderScriptFilter(context);
    miscFilter = new MiscFilter(context);
    bitmapOperation = new BitmapOperation(context);
  }

  /**
   * Wraps a single image in a one-element array and returns the first result.
   */
  public Bitmap getFilteredBitmap(int position, int thumbId, Bitmap originalBitmap) {
    return getFilteredBitmaps(position, thumbId, new Bitmap[]{originalBitmap})[0];
  }

  /**
   * Overlays and noise are sized from the first bitmap only, so the batch is expected to share
   * that size.
   */
  public Bitmap[] getFilteredBitmaps(int position, int thumbId, Bitmap[] originalBitmaps) {
    resultBitmaps = new Bitmap[originalBitmaps.length];

    switch (position) {
      case 0:// No Filter
        // Returns the input array itself, not a copy.
        resultBitmaps = originalBitmaps;
        break;

      case 1: {
        perform3dLut(originalBitmaps, R.drawable.lut_fuji_etarna_250_kodak_2395);
        break;
      }
      case 2: {
        perform3dLut(originalBitmaps, R.drawable.lut_fuji_etarna_250_fuji_3510);
        break;
      }
      case 3: {
        perform3dLut(originalBitmaps, R.drawable.lut_soft_warming_look);
        break;
      }
      case 4: {
        // Maps tones through a gradient, then blends the mapped image with the original at half
        // opacity in overlay mode; passing resultBitmaps as the overlay works because slot i is
        // read before it is overwritten.
        performColorMap(originalBitmaps, R.drawable.grad_black_white);
        performBlend(originalBitmaps, resultBitmaps, PorterDuff.Mode.OVERLAY, 0.5f);
        break;
      }
      case 5: {
        perform3dLut(originalBitmaps, R.drawable.lut_vintage);
        // The vignette reads resultBitmaps, so it darkens the LUT output rather than the original.
        performVignette(resultBitmaps, 0.3f);
        break;
      }
      case 6: {
        perform3dLut(originalBitmaps, R.drawable.lut_faded);
        break;
      }
      case 7:
        break;
      case 8: {
        perform3dLut(originalBitmaps, R.drawable.lut_crisp_winter);
        break;
      }
      case 9: {
        perform3dLut(originalBitmaps, R.drawable.lut_wintage);
        // Pairs each original with its LUT result at opacity 0.7; the null mode is handed to
        // MiscFilter as is.
        performBlend(originalBitmaps, resultBitmaps, null, 0.7f);
        break;
      }
      case 10: {
        perform3dLut(originalBitmaps, R.drawable.lut_retro_02);
        break;
      }
      case 11: {
        perform3dLut(originalBitmaps, R.drawable.lut_retro_01);
        break;
      }
      case 12: {
        perform3dLut(originalBitmaps, R.drawable.lut_deluts_armchair);
        break;
      }
      case 13: {
        performColorMap(originalBitmaps, R.drawable.grad_white_ton);
        performBlend(originalBitmaps, resultBitmaps, PorterDuff.Mode.SCREEN, 0.5f);
        break;
      }
      case 14: {
        performColorMap(originalBitmaps, R.drawable.grad_black_white);
        break;
      }
      case 15: {
        // Noise, then a light blur, then black and white, each step reading the previous step's
        // output.
        performNoise(originalBitmaps, 15);
        performBlur(resultBitmaps, 1.2f);
        performBlackAndWhite(resultBitmaps, 0.05f);
        break;
      }
      case 16: {
        performColorMap(originalBitmaps, R.drawable.grad_1971);
        performBlend(originalBitmaps, resultBitmaps, null, 0.6f);
        break;
      }
      case 17: {
        performColorMap(originalBitmaps, R.drawable.grad_fashion);
        performBlend(originalBitmaps, resultBitmaps, PorterDuff.Mode.OVERLAY, 0.6f);
        break;
      }
      case 18:
        break;
      case 19: {
        perform3dLut(originalBitmaps, R.drawable.lut_japanese_50);
        performBlend(originalBitmaps, resultBitmaps, null, 0.5f);
        break;
      }
      case 20: {
        perform3dLut(originalBitmaps, R.drawable.lut_foggynight);
        break;
      }
      case 21: {
        perform3dLut(originalBitmaps, R.drawable.lut_futuristic);
        break;
      }
      case 22: {
        perform3dLut(originalBitmaps, R.drawable.lut_late_sunset);
        break;
      }
      case 23: {
        perform3dLut(originalBitmaps, R.drawable.lut_moonlight);
        performBlend(originalBitmaps, resultBitmaps, null, 0.8f);
        break;
      }
      case 24: {
        performVibrance(originalBitmaps, 50);
        break;
      }
      case 25: {
        perform3dLut(originalBitmaps, R.drawable.lut_fuji_neopan_1600);
        performSharpening(resultBitmaps, 0.15f);
        break;
      }
      case 26: {
        perform3dLut(originalBitmaps, R.drawable.lut_face_and_color_correction);
        break;
      }
      case 27: {
        performColorMap(originalBitmaps, R.drawable.grad_duotone);
        break;
      }
      case 28: {
        // The order is reversed here: a gradient image is blended over the originals first, then
        // the LUT is applied to that blend.
        performBlend(originalBitmaps, R.drawable.lut_perpetua_grad, PorterDuff.Mode.OVERLAY, 0.3f);
        perform3dLut(resultBitmaps, R.drawable.lut_perpetua);
        break;
      }
      case 29: {
        perform3dLut(originalBitmaps, R.drawable.lut_mountain);
        performSharpening(resultBitmaps, 0.15f);
        performVignette(resultBitmaps, 0.5f);
        break;
      }
      case 30: {
        perform3dLut(originalBitmaps, R.drawable.lut_hipster);
        performSharpening(resultBitmaps, 0.15f);
        break;
      }
      case 31: {
        perform3dLut(originalBitmaps, R.drawable.lut_pastel_v2);
        break;
      }
      case 32: {
        perform3dLut(originalBitmaps, R.drawable.lut_mellow);
        break;
      }
      case 33: {
        perform3dLut(originalBitmaps, R.drawable.lut_light_and_dark);
        break;
      }
      case 34: {
        perform3dLut(originalBitmaps, R.drawable.lut_bright_white);
        performSharpening(resultBitmaps, 0.15f);
        break;
      }
      case 35: {
        perform3dLut(originalBitmaps, R.drawable.lut_forest);
        performSharpening(resultBitmaps, 0.15f);
        break;
      }
      default: {
        resultBitmaps = originalBitmaps;
        break;
      }
    }
    return resultBitmaps;
  }

  /**
   * Decodes the LUT image once and builds one cube for the whole batch. The bitmap and cube are
   * released only after every image is filtered, so this cleanup must stay after the loop.
   */
  private void perform3dLut(Bitmap[] originalBitmaps, int lutCubeRes) {
    Bitmap lutCubeBitmap = bitmapOperation.getBitmapFromResource(lutCubeRes);
    Allocation cube = renderScriptFilter.get3dLutCube(lutCubeBitmap);

    for (int i = 0; i < originalBitmaps.length; i++) {
      resultBitmaps[i] = renderScriptFilter.get3dLutFilteredBitmap(originalBitmaps[i], cube);
    }
    lutCubeBitmap.recycle();
    cube.destroy();
  }

  /**
   * Like the other single-step helpers below, replaces resultBitmaps[i] with the filtered version
   * of input i, so it can run on resultBitmaps in place.
   */
  private void performVignette(Bitmap[] originalBitmaps, float spread) {
    for (int i = 0; i < originalBitmaps.length; i++) {
      resultBitmaps[i] = MiscFilter.getVignettedBitmap(originalBitmaps[i], spread);
    }
  }

  /**
   * Loads an overlay image, resizes it to the first bitmap's size when needed, and blends that one
   * overlay with every bitmap through the array overload.
   */
  private void performBlend(Bitmap[] originalBitmaps,
                            int overlayResourceId,
                            PorterDuff.Mode blendingMode,
                            float opacity) {
    Bitmap[] resultBitmapTemp = new Bitmap[1];
    Bitmap overlayBitmap = bitmapOperation.getBitmapFromResource(overlayResourceId);

    if (originalBitmaps[0].getWidth() != overlayBitmap.getWidth()
      || originalBitmaps[0].getHeight() != overlayBitmap.getHeight()) {
      Bitmap scaledBitmap = Bitmap.createScaledBitmap(overlayBitmap,
        originalBitmaps[0].getWidth(),
        originalBitmaps[0].getHeight(),
        true);
      // createScaledBitmap can return the same instance, so the source is recycled only when a new
      // bitmap was made.
      if (scaledBitmap != overlayBitmap) {
        overlayBitmap.recycle();
      }
      overlayBitmap = scaledBitmap;
    }
    // A one-element overlay array makes the cycling pointer reuse the overlay for each image; it
    // is recycled once all blends are done.
    resultBitmapTemp[0] = overlayBitmap;

    performBlend(originalBitmaps, resultBitmapTemp, blendingMode, opacity);
    resultBitmapTemp[0].recycle();
  }

  /**
   * Pairs original i with overlay i modulo the overlay count; e.g. 3 originals with 1 overlay use
   * it three times, and with 3 overlays each image gets its own. When both arrays are the same
   * length, overlay i is read before resultBitmaps[i] is written, so the result array can be
   * passed as the overlay.
   */
  private void performBlend(Bitmap[] originalBitmaps,
                            Bitmap[] overlayBitmap,
                            PorterDuff.Mode blendingMode,
                            float opacity) {
    int overlayPointer = 0; // cycles through the overlay bitmaps
    for (int i = 0; i < originalBitmaps.length; i++) {
      resultBitmaps[i] = MiscFilter.getBlendedBitmap(originalBitmaps[i],
        overlayBitmap[overlayPointer++],
        blendingMode,
        opacity);
      if (overlayPointer == overlayBitmap.length) {
        overlayPointer = 0;
      }
    }
  }

  private void performBrightness(Bitmap[] originalBitmaps, float opacity) {
    for (int i = 0; i < originalBitmaps.length; i++) {
      resultBitmaps[i] = MiscFilter.getBrightenedBitmap(originalBitmaps[i], opacity);
    }
  }

  /**
   * Builds noise at half the first bitmap's width and height, then upscales it to full size, so
   * each noise sample covers about 2×2 pixels; e.g. a 1080×1080 photo gets 540×540 noise. The same
   * noise is overlaid at 0.2 opacity on every image and recycled afterwards.
   */
  private void performNoise(Bitmap[] originalBitmaps, int resourceId) {
    Bitmap fineNoiseBitmap = MiscFilter.getRandomColoredImage(false,
      originalBitmaps[0].getWidth() / 2,
      originalBitmaps[0].getHeight() / 2);
    Bitmap scaledNoiseBitmap = Bitmap.createScaledBitmap(fineNoiseBitmap,
      originalBitmaps[0].getWidth(),
      originalBitmaps[0].getHeight(),
      true);
    if (fineNoiseBitmap != scaledNoiseBitmap) {
      fineNoiseBitmap.recycle();
    }
    for (int i = 0; i < originalBitmaps.length; i++) {
      resultBitmaps[i] = MiscFilter.getBlendedBitmap(originalBitmaps[i],
        scaledNoiseBitmap,
        PorterDuff.Mode.OVERLAY,
        0.2f);
    }
    scaledNoiseBitmap.recycle();
  }

  private void performBlur(Bitmap[] originalBitmaps, float radius) {
    for (int i = 0; i < originalBitmaps.length; i++) {
      resultBitmaps[i] = renderScriptFilter.getBlurredBitmap(originalBitmaps[i], radius);
    }
  }

  private void performBlackAndWhite(Bitmap[] originalBitmaps, float brightnessValue) {
    for (int i = 0; i < originalBitmaps.length; i++) {
      resultBitmaps[i] = MiscFilter.getBlackWhiteBitmap(originalBitmaps[i], 1f, 1f, brightnessValue);
    }
  }

  /**
   * Builds a lookup table of four 256-entry channel blocks (alpha, red, green, blue) from the
   * gradient's pixels in row-major order; e.g. pixel 10 with red 200 sets entry 266 to 200. The
   * gradient must therefore have at most 256 pixels in total, e.g. 256×1, or indexes spill into
   * the next block and past the array end.
   */
  private void performColorMap(Bitmap[] originalBitmaps, int gradientResId) {
    Bitmap gradientBitmap = bitmapOperation.getBitmapFromResource(gradientResId);

    int gradientPixelsWidth = gradientBitmap.getWidth();
    int gradientPixelsHeight = gradientBitmap.getHeight();

    int[] gradientColorMap = new int[256 * 4];
    int[] gradientPixels = new int[gradientPixelsWidth * gradientPixelsHeight];
    gradientBitmap.getPixels(gradientPixels, 0, gradientPixelsWidth, 0, 0, gradientPixelsWidth,
      gradientPixelsHeight);
    for (int i = 0; i < gradientPixels.length; i++) {
      int pixel = gradientPixels[i];
      int alpha = Color.alpha(pixel);
      int red = Color.red(pixel);
      int green = Color.green(pixel);
      int blue = Color.blue(pixel);

      gradientColorMap[i + 256 * 0] = alpha;
      gradientColorMap[i + 256 * 1] = red;
      gradientColorMap[i + 256 * 2] = green;
      gradientColorMap[i + 256 * 3] = blue;
    }

    // The same table serves every bitmap, and the gradient bitmap is recycled only after all are
    // mapped.
    for (int i = 0; i < originalBitmaps.length; i++) {
      resultBitmaps[i] = renderScriptFilter.getBitmapApplyingColorMap(originalBitmaps[i],
        gradientColorMap);
    }
    gradientBitmap.recycle();
  }

  private void performVibrance(Bitmap[] originalBitmaps, float vibrance) {
    for (int i = 0; i < originalBitmaps.length; i++) {
      resultBitmaps[i] = renderScriptFilter.getBitmapApplyingVibrance(originalBitmaps[i], vibrance);
    }
  }

  /**
   * Runs after LUT steps with weight 0.15; it reads resultBitmaps, so it sharpens the LUT output
   * rather than the original.
   */
  private void performSharpening(Bitmap[] originalBitmaps, float sharpnessWeight) {
    for (int i = 0; i < originalBitmaps.length; i++) {
      resultBitmaps[i] = renderScriptFilter.getSharpBitmap(originalBitmaps[i], sharpnessWeight);
    }
  }

}
