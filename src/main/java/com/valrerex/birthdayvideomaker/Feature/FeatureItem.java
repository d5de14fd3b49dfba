/*
 * Holds one entry's list of FeatureSubItem styles and its position, with numberOfStyles starting
 * at 1 until setNumberOfStyles or a direct assignment changes it.
 */
package com.valrerex.birthdayvideomaker.Feature;

import java.util.ArrayList;
import java.util.List;

public class FeatureItem {
    public int numberOfStyles = 1;
    public List<FeatureSubItem> subItems;
    public int position;

    public FeatureItem(int position) {
        this.position = position;
        subItems = new ArrayList<>();
    }

    public void setNumberOfStyles(int numberOfStyles) {
        this.numberOfStyles = numberOfStyles;
    }
}
