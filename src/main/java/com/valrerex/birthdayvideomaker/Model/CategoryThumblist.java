/*
 * One category of FrameThumbCategoryList: its name and the thumbnail of each of its frames, read
 * through getters only.
 */
package com.valrerex.birthdayvideomaker.Model;

import java.util.List;

public class CategoryThumblist {
    private String categoryname;
    private List<CategoryframesThumblist> categoryframeslist;

    public String getCategoryname() {
        return categoryname;
    }

    public List<CategoryframesThumblist> getCategoryframeslist() {
        return categoryframeslist;
    }
}
