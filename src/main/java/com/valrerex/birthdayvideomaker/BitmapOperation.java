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
}
