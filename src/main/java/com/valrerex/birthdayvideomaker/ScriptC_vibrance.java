/*
 * Drives a compiled vibrance script from Java. The constructor loads its bitcode, and set_vibrance
 * pushes the amount into the script's global. invoke_prepareVibrance runs the script's setup
 * function, and forEach_applyVibrance checks both allocations before launching the kernel.
 * get_vibrance reads the Java-side copy, not the script.
 */
package com.valrerex.birthdayvideomaker;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;
import android.renderscript.Type;

/**
 * Wrapper for the "vibrance" script: set the amount, let prepareVibrance derive its factors, then
 * run the applyVibrance kernel.
 */
public class ScriptC_vibrance extends ScriptC {
    private static final String __rs_resource_name = "vibrance";
    // Constructor
    public  ScriptC_vibrance(RenderScript rs) {
        // Both bitcode variants are handed over so the runtime can load whichever one matches the
        // device's pointer size.
        super(rs,
              __rs_resource_name,
              vibranceBitCode.getBitCode32(),
              vibranceBitCode.getBitCode64());
        // Created once per instance and reused by the type checks in forEach_applyVibrance.
        __F32 = Element.F32(rs);
        __U8_4 = Element.U8_4(rs);
    }

    private Element __F32;
    private Element __U8_4;
    private final static int mExportVarIdx_vibrance = 0;
    private float mExportVar_vibrance;
    /**
     * Writes the script first, then the cached copy. synchronized keeps the two in step when
     * several threads set the value.
     */
    public synchronized void set_vibrance(float v) {
        setVar(mExportVarIdx_vibrance, v);
        mExportVar_vibrance = v;
    }

    public float get_vibrance() {
        return mExportVar_vibrance;
    }

    public Script.FieldID getFieldID_vibrance() {
        return createFieldID(mExportVarIdx_vibrance, null);
    }

    /**
     * Kernel slot 1 is separate from variable slot 0 and invokable slot 0 below, because each kind
     * of export is numbered on its own.
     */
    private final static int mExportForEachIdx_applyVibrance = 1;
    public Script.KernelID getKernelID_applyVibrance() {
        return createKernelID(mExportForEachIdx_applyVibrance, 59, null, null);
    }

    /**
     * Null launch options run the kernel over the whole allocation.
     */
    public void forEach_applyVibrance(Allocation aIn, Allocation aOut) {
        forEach_applyVibrance(aIn, aOut, null);
    }

    /**
     * Both allocations must hold 4-channel unsigned bytes of the same shape.
     */
    public void forEach_applyVibrance(Allocation aIn, Allocation aOut, Script.LaunchOptions sc) {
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
        // The count and every dimension must match. For example, a 640×640 input with a 640×480
        // output throws before anything runs.
        if ((tIn.getCount() != tOut.getCount()) ||
            (tIn.getX() != tOut.getX()) ||
            (tIn.getY() != tOut.getY()) ||
            (tIn.getZ() != tOut.getZ()) ||
            (tIn.hasFaces()  != tOut.hasFaces()) ||
            (tIn.hasMipmaps() != tOut.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        forEach(mExportForEachIdx_applyVibrance, aIn, aOut, null, sc);
    }

    private final static int mExportFuncIdx_prepareVibrance = 0;
    public void invoke_prepareVibrance() {
        invoke(mExportFuncIdx_prepareVibrance);
    }

}
