/*
 * Applies RenderScript image filters to Bitmaps, returning a new Bitmap of the source's size and
 * config. Each filter follows the same path: wrap the source and a fresh output Bitmap in
 * Allocations, run a script from one into the other, copy the result back, then destroy the script
 * and both Allocations. All methods share the one RenderScript context made in the constructor. A
 * cube built by get3dLutCube from a tiled LUT image is passed to get3dLutFilteredBitmap, which
 * does not destroy that Allocation.
 */
package com.valrerex.birthdayvideomaker.PhotoFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsic3DLUT;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicConvolve3x3;
import android.renderscript.Type;
import android.util.Log;

import com.valrerex.birthdayvideomaker.ScriptC_color_map;
import com.valrerex.birthdayvideomaker.ScriptC_vibrance;

public class RenderScriptFilter {
    private final RenderScript rs;
    private final Context context;

    public RenderScriptFilter(Context context) {
        this.context = context;
        // Created once here and reused by every filter call; the per-call scripts and Allocations
        // all belong to this context.
        this.rs = RenderScript.create(context);
    }

    public Bitmap get3dLutFilteredBitmap(Bitmap src, Allocation lutAllocation) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        // Works on 4-byte RGBA pixels, so the Allocations made from src and out must hold that
        // element.
        ScriptIntrinsic3DLUT script3DLUT = ScriptIntrinsic3DLUT.create(rs, Element.RGBA_8888(rs));

        script3DLUT.setLUT(lutAllocation);
        Allocation aIn = Allocation.createFromBitmap(rs, src);
        Allocation aOut = Allocation.createFromBitmap(rs, out);
        script3DLUT.forEach(aIn, aOut);
        aOut.copyTo(out);
        script3DLUT.destroy();
        aIn.destroy();
        aOut.destroy();
        return out;
    }

    public synchronized Allocation get3dLutCube(Bitmap lut) {
        Type.Builder b = new Type.Builder(rs, Element.U8_4(rs));
        b.setX(64);
        b.setY(64);
        b.setZ(64);
        Allocation lutAllocation = Allocation.createTyped(rs, b.create());

        int mapSize = 64;

        int w = lut.getWidth();
        int h = lut.getHeight();
        int[] pixels = new int[w * h];
        int[] mCubeLut = new int[w * h];
        lut.getPixels(pixels, 0, w, 0, 0, w, h);
        // The LUT image holds 8x8 tiles of 64x64; swap red and blue channels while filling the cube
        for (int b_i = 0; b_i < mapSize; b_i++) {
            for (int g_i = 0; g_i < mapSize; g_i++) {
                for (int r_i = 0; r_i < mapSize; r_i++) {
                    try {
                        // The tile for blue level b_i sits at tile row b_i/8 and tile column
                        // b_i%8; inside it green picks the row and red the column. For a 512-wide
                        // image, b_i=9, g_i=2, r_i=3 reads 1*512*64 + 1*64 + 2*512 + 3 = 33859.
                        int c = pixels[(b_i / 8) * w * 64 + (b_i % 8) * 64 + g_i * w + r_i];
                        int r = (c >> 16) & 0xFF;
                        int g = (c >> 8) & 0xFF;
                        int blue = c & 0xFF;
                        // Red varies fastest, then green, then blue, matching the X, Y, Z order of
                        // the cube, so the same example lands at 9*4096 + 2*64 + 3 = 36867; alpha
                        // is forced opaque.
                        mCubeLut[b_i * mapSize * mapSize + g_i * mapSize + r_i] =
                                0xff000000 | (blue << 16) | (g << 8) | r;

                    } catch (Exception e) {
                        Log.e("Exception", "" + e);
                    }
                }
            }
        }

        try {
            // Copies all 262144 packed ints into the cube without element-type checking, since the
            // Allocation is U8_4 but the array is int.
            lutAllocation.copyFromUnchecked(mCubeLut);
        } catch (Exception e) {

        }
        return lutAllocation;
    }

    public Bitmap getBitmapApplyingColorMap(Bitmap src, int[] colorMap) {
        // Create an output Bitmap and the RenderScript Allocations
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        // Create the ScriptC object
        ScriptC_color_map script_color_map = new ScriptC_color_map(rs);

        // Calling method of the generated class
        script_color_map.set_colorArray(colorMap);

        Allocation aIn = Allocation.createFromBitmap(rs, src);
        Allocation aOut = Allocation.createFromBitmap(rs, out);

        //call the function in the script
        script_color_map.forEach_mapColor(aIn, aOut);

        // The result lives in aOut until copied back, so this copy must come before aOut is
        // destroyed.
        aOut.copyTo(out);
        script_color_map.destroy();
        aIn.destroy();
        aOut.destroy();
        return out;
    }

    public Bitmap getBlurredBitmap(Bitmap src, float bRadius) {
        // Create an output Bitmap and the RenderScript Allocations
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25.
        intrinsicBlur.setRadius(bRadius);

        Allocation aIn = Allocation.createFromBitmap(rs, src);
        Allocation aOut = Allocation.createFromBitmap(rs, out);

        //call the function in the script
        intrinsicBlur.setInput(aIn);
        intrinsicBlur.forEach(aOut);
        aOut.copyTo(out);
        intrinsicBlur.destroy();
        aIn.destroy();
        aOut.destroy();
        return out;
    }

    public Bitmap getBitmapApplyingVibrance(Bitmap src, float vibranceVal) {
        // Create an output Bitmap and the RenderScript Allocations
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        // Create the ScriptC object
        ScriptC_vibrance script_vibrance = new ScriptC_vibrance(rs);

        Allocation aIn = Allocation.createFromBitmap(rs, src);
        Allocation aOut = Allocation.createFromBitmap(rs, out);

        // Calling method of the generated class
        script_vibrance.set_vibrance(vibranceVal);
        // Called only after set_vibrance, so the script runs this step with the new value already
        // in place.
        script_vibrance.invoke_prepareVibrance();


        //call the function in the script
        script_vibrance.forEach_applyVibrance(aIn, aOut);

        aOut.copyTo(out);
        script_vibrance.destroy();
        aIn.destroy();
        aOut.destroy();
        return out;
    }

    public Bitmap getSharpBitmap(Bitmap src, float sharp) {
        // The centre 8*sharp+1 with -sharp around it sums to 1, so flat areas keep their colour
        // and only edges are boosted; sharp=0.5 gives centre 5 and neighbours -0.5, and sharp=0
        // leaves the image unchanged.
        float[] convolutionMatrix = new float[]{-sharp, -sharp, -sharp, -sharp, (8 * sharp) + 1, -sharp, -sharp, -sharp, -sharp};

        // Create an output Bitmap and the RenderScript Allocations
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        ScriptIntrinsicConvolve3x3 intrinsicConvolve = ScriptIntrinsicConvolve3x3.create(rs, Element.U8_4(rs));

        intrinsicConvolve.setCoefficients(convolutionMatrix);

        Allocation aIn = Allocation.createFromBitmap(rs, src);
        Allocation aOut = Allocation.createFromBitmap(rs, out);

        //call the function in the script
        intrinsicConvolve.setInput(aIn);
        intrinsicConvolve.forEach(aOut);
        aOut.copyTo(out);
        intrinsicConvolve.destroy();
        aIn.destroy();
        aOut.destroy();
        return out;
    }

}
