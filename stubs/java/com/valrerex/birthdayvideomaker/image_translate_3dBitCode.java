/*
 * Stand-in for the RenderScript compiler's output for image_translate_3d.rs (no RenderScript compiler exists
 * on these machines): the compiled script's bitcode, empty here. The host's RenderScript
 * stand-in (stubs/host) runs the script without it.
 */
package com.valrerex.birthdayvideomaker;

class image_translate_3dBitCode {
    static byte[] getBitCode32() {
        return new byte[0];
    }

    static byte[] getBitCode64() {
        return new byte[0];
    }
}
