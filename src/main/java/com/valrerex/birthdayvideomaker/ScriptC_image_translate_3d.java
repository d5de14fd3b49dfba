/*
 * Wraps a RenderScript kernel script for use from Java. The constructor loads the script's 32-bit
 * and 64-bit bitcode and creates the element types that the setters use to pack values and that
 * the launch uses to check allocations. Each setter writes a value into a script global by its
 * fixed export index and keeps a Java-side copy, which the matching getter returns; a getter
 * therefore reports only what was last set from Java. forEach_root checks that both allocations
 * hold four-channel unsigned-byte elements with identical shape, then launches kernel slot 0 over
 * them.
 */
package com.valrerex.birthdayvideomaker;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;
import android.renderscript.Type;

public class ScriptC_image_translate_3d extends ScriptC {
    private static final String __rs_resource_name = "image_translate_3d";
    // Constructor
    public  ScriptC_image_translate_3d(RenderScript rs) {
        super(rs,
              __rs_resource_name,
              image_translate_3dBitCode.getBitCode32(),
              image_translate_3dBitCode.getBitCode64());
        // These elements are tied to this RenderScript context; the setters and the forEach type
        // checks reuse them instead of creating new ones per call.
        __U8 = Element.U8(rs);
        __ALLOCATION = Element.ALLOCATION(rs);
        __SCRIPT = Element.SCRIPT(rs);
        __I32 = Element.I32(rs);
        __U8_4 = Element.U8_4(rs);
    }

    private Element __ALLOCATION;
    private Element __I32;
    private Element __SCRIPT;
    private Element __U8;
    private Element __U8_4;
    private FieldPacker __rs_fp_ALLOCATION;
    private FieldPacker __rs_fp_I32;
    private FieldPacker __rs_fp_SCRIPT;
    /**
     * Packing buffer for the one-byte global; it is created on the first set_alpha call and reset
     * on later calls rather than allocated again.
     */
    private FieldPacker __rs_fp_U8;
    private final static int mExportVarIdx_alpha = 0;
    private short mExportVar_alpha;
    /**
     * Synchronized because the shared packer is reset and refilled here, and two threads doing
     * this at once could interleave. The value is a short because addU8 takes a short to carry an
     * unsigned byte, which gives it a range of 0 to 255.
     */
    public synchronized void set_alpha(short v) {
        if (__rs_fp_U8 != null) {
            __rs_fp_U8.reset();
        } else {
            __rs_fp_U8 = new FieldPacker(1);
        }
        __rs_fp_U8.addU8(v);
        setVar(mExportVarIdx_alpha, __rs_fp_U8);
        mExportVar_alpha = v;
    }

    public short get_alpha() {
        return mExportVar_alpha;
    }

    public Script.FieldID getFieldID_alpha() {
        // The FieldID refers to the global by its export index, so it stays in step with
        // set_alpha.
        return createFieldID(mExportVarIdx_alpha, null);
    }

    private final static int mExportVarIdx_gIn = 1;
    private Allocation mExportVar_gIn;
    public synchronized void set_gIn(Allocation v) {
        setVar(mExportVarIdx_gIn, v);
        mExportVar_gIn = v;
    }

    public Allocation get_gIn() {
        return mExportVar_gIn;
    }

    public Script.FieldID getFieldID_gIn() {
        return createFieldID(mExportVarIdx_gIn, null);
    }

    private final static int mExportVarIdx_gOut = 2;
    private Allocation mExportVar_gOut;
    public synchronized void set_gOut(Allocation v) {
        setVar(mExportVarIdx_gOut, v);
        mExportVar_gOut = v;
    }

    public Allocation get_gOut() {
        return mExportVar_gOut;
    }

    public Script.FieldID getFieldID_gOut() {
        return createFieldID(mExportVarIdx_gOut, null);
    }

    private final static int mExportVarIdx_gScript = 3;
    private Script mExportVar_gScript;
    public synchronized void set_gScript(Script v) {
        setVar(mExportVarIdx_gScript, v);
        mExportVar_gScript = v;
    }

    public Script get_gScript() {
        return mExportVar_gScript;
    }

    public Script.FieldID getFieldID_gScript() {
        return createFieldID(mExportVarIdx_gScript, null);
    }

    private final static int mExportVarIdx_a = 4;
    private int[] mExportVar_a;
    /**
     * Exactly the first 10 ints are packed into a 40-byte buffer, 4 bytes each. An array shorter
     * than 10 throws ArrayIndexOutOfBoundsException after the reference has already been stored,
     * and any elements past index 9 are ignored. The array itself is stored, so changing it later
     * alters what get_a returns, but nothing reaches the script until set_a is called again.
     */
    public synchronized void set_a(int[] v) {
        mExportVar_a = v;
        FieldPacker fp = new FieldPacker(4*10);
        for (int i = 0; i < 10; i++) {
            fp.addI32(v[i]);
        }
        setVar(mExportVarIdx_a, fp, __I32, new int[] {10});
    }

    public int[] get_a() {
        return mExportVar_a;
    }

    public Script.FieldID getFieldID_a() {
        return createFieldID(mExportVarIdx_a, null);
    }

    private final static int mExportForEachIdx_root = 0;
    public Script.KernelID getKernelID_root() {
        // Kernel handle for slot 0, the same slot that forEach_root launches, for use where a
        // Script.KernelID is required.
        return createKernelID(mExportForEachIdx_root, 59, null, null);
    }

    public void forEach_root(Allocation aIn, Allocation aOut) {
        forEach_root(aIn, aOut, null);
    }

    /**
     * Passing null for sc runs the kernel over the whole allocation.
     */
    public void forEach_root(Allocation aIn, Allocation aOut, Script.LaunchOptions sc) {
        // check aIn
        if (!aIn.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // check aOut
        if (!aOut.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // Verify dimensions
        Type tIn = aIn.getType();
        Type tOut = aOut.getType();
        // The count, all three dimensions, and the face and mipmap flags must all match. For
        // example, a 512x512 input with a 512x256 output is rejected here, before anything is
        // launched.
        if ((tIn.getCount() != tOut.getCount()) ||
            (tIn.getX() != tOut.getX()) ||
            (tIn.getY() != tOut.getY()) ||
            (tIn.getZ() != tOut.getZ()) ||
            (tIn.hasFaces()  != tOut.hasFaces()) ||
            (tIn.hasMipmaps() != tOut.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        forEach(mExportForEachIdx_root, aIn, aOut, null, sc);
    }

}
