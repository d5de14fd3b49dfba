package com.valrerex.birthdayvideomaker;

import android.content.Context;

/**
 * Decodes and reshapes the photos, masks and filter images.
 */
public class BitmapOperation {
    private Context context;

    public BitmapOperation(Context context) {
        this.context = context;
    }

    /**
     * The image file at path, decoded at its full size; null when it cannot be read.
     */
    public android.graphics.Bitmap getBitmapFromPath(String path) {
        return android.graphics.BitmapFactory.decodeFile(path);
    }
}
