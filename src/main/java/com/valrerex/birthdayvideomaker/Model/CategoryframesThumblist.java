/*
 * One frame's thumbnail within a category, holding only its image address.
 */
package com.valrerex.birthdayvideomaker.Model;

public class CategoryframesThumblist {
    private String frameurl;

    public String getFrameurl() {
        return frameurl;
    }
}
