package com.valrerex.birthdayvideomaker.Model;

import java.util.List;

/**
 * One frame category of the web service's frames JSON; Gson fills it by field name.
 */
public class Framecategory {
    private String categoryId;
    /**
     * Categories come in the same order as the thumbnail categories of FrameThumbCategoryList.
     */
    private List<Frame> frames;

    public String getCategoryId() {
        return categoryId;
    }

    public List<Frame> getFrames() {
        return frames;
    }
}
