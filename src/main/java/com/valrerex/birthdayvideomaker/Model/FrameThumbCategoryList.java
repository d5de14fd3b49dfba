package com.valrerex.birthdayvideomaker.Model;

import java.util.List;

/**
 * The frame thumbnails of the web service, by category.
 */
public class FrameThumbCategoryList {
    /**
     * This list is empty in the editor's fallback JSON, which leaves the frame feature with "None"
     * only.
     */
    private List<CategoryThumblist> categorylist;

    public List<CategoryThumblist> getCategorylist() {
        return categorylist;
    }
}
