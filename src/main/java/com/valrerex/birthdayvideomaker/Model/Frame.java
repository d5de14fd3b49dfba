package com.valrerex.birthdayvideomaker.Model;

import java.util.List;

/**
 * One frame: its image and the texts placed on it.
 */
public class Frame {
    private String imagename;
    private String imageurl;
    /**
     * The texts drawn on this frame's image, one Datum each.
     */
    private List<Datum> data;

    public String getImagename() {
        return imagename;
    }

    public String getImageurl() {
        return imageurl;
    }

    public List<Datum> getData() {
        return data;
    }
}
