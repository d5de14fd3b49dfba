/*
 * Stand-in for the device's RenderScript compute renderer in the host (with ShadowScriptC): under
 * Robolectric a script or intrinsic runs but leaves its output empty. Here each one passes its
 * input's pixels (the launch's input, or the intrinsic's setInput) to its output unchanged.
 * Registered in src/test/resources/robolectric.properties.
 */
package com.valrerex.birthdayvideomaker.host;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.FieldPacker;
import android.renderscript.Script;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(Script.class)
public class ShadowScript {
    @RealObject
    private Script realScript;

    /**
     * Slot, field packer and options are ignored; every kernel copies, unlike RenderScript.
     */
    @Implementation
    protected void forEach(int slot, Allocation ain, Allocation aout, FieldPacker v, Script.LaunchOptions sc) {
        Allocation input = ain != null ? ain : ReflectionHelpers.<Allocation>getField(realScript, "mInput");
        Bitmap from = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap to = ReflectionHelpers.getField(aout, "mBitmap");
        int[] pixels = new int[from.getWidth() * from.getHeight()];
        from.getPixels(pixels, 0, from.getWidth(), 0, 0, from.getWidth(), from.getHeight());
        to.setPixels(pixels, 0, from.getWidth(), 0, 0, from.getWidth(), from.getHeight());
    }
}
