package com.valrerex.birthdayvideomaker;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;
import android.renderscript.Type;

/**
 * Wrapper for the "color_map" script: colorArray holds four tables of 256 (alpha, red, green,
 * blue), and the mapColor kernel looks each channel of a pixel up in its table.
 */
public class ScriptC_color_map extends ScriptC {
    private static final String __rs_resource_name = "color_map";
    // Constructor
    public  ScriptC_color_map(RenderScript rs) {
        super(rs,
              __rs_resource_name,
              color_mapBitCode.getBitCode32(),
              color_mapBitCode.getBitCode64());
        // These elements are used to check the kernel's allocation types and the array's element
        // type.
        __I32 = Element.I32(rs);
        __U8_4 = Element.U8_4(rs);
    }

    private Element __I32;
    private Element __U8_4;
    private final static int mExportVarIdx_colorArray = 0;
    private int[] mExportVar_colorArray;
    /**
     * The script array holds exactly 1024 ints; a shorter array throws.
     */
    public synchronized void set_colorArray(int[] v) {
        // The getter returns this same array. Changes made to it afterwards reach the getter but
        // not the script.
        mExportVar_colorArray = v;
        // 4 bytes for each of the 1024 ints.
        FieldPacker fp = new FieldPacker(4*1024);
        // Only the first 1024 values are sent; anything beyond them in a longer array is ignored.
        for (int i = 0; i < 1024; i++) {
            fp.addI32(v[i]);
        }
        // Sent to the script as a 1024-element array of I32.
        setVar(mExportVarIdx_colorArray, fp, __I32, new int[] {1024});
    }

    public int[] get_colorArray() {
        return mExportVar_colorArray;
    }

    public Script.FieldID getFieldID_colorArray() {
        return createFieldID(mExportVarIdx_colorArray, null);
    }

    private final static int mExportForEachIdx_mapColor = 1;
    public Script.KernelID getKernelID_mapColor() {
        return createKernelID(mExportForEachIdx_mapColor, 59, null, null);
    }

    public void forEach_mapColor(Allocation aIn, Allocation aOut) {
        // A null LaunchOptions runs the kernel over every cell.
        forEach_mapColor(aIn, aOut, null);
    }

    /**
     * Both allocations must hold 4-channel unsigned bytes of the same shape.
     */
    public void forEach_mapColor(Allocation aIn, Allocation aOut, Script.LaunchOptions sc) {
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
        // The kernel maps cell for cell, so the output must have the input's exact shape.
        if ((tIn.getCount() != tOut.getCount()) ||
            (tIn.getX() != tOut.getX()) ||
            (tIn.getY() != tOut.getY()) ||
            (tIn.getZ() != tOut.getZ()) ||
            (tIn.hasFaces()  != tOut.hasFaces()) ||
            (tIn.hasMipmaps() != tOut.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        // The null argument means no user data is passed to the kernel.
        forEach(mExportForEachIdx_mapColor, aIn, aOut, null, sc);
    }

}
