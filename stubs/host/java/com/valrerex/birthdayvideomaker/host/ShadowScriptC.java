/*
 * Stand-in for the device's RenderScript compute renderer in the host (with ShadowScript): Robolectric
 * runs RenderScript but cannot create a ScriptC, and no RenderScript compiler exists on these
 * machines. Here a ScriptC is created from any (empty) bitcode. Registered in
 * src/test/resources/robolectric.properties.
 */
package com.valrerex.birthdayvideomaker.host;

import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ScriptC.class)
public class ShadowScriptC extends ShadowScript {

    @Implementation
    protected static void throwExceptionIfScriptCUnsupported() {
    }

    @Implementation
    protected static long internalStringCreate(RenderScript rs, String resName, byte[] bitcode) {
        // Fixed id; the bitcode is never compiled.
        return 1;
    }
}
