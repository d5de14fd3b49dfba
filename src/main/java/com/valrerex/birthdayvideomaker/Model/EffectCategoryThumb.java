package com.valrerex.birthdayvideomaker.Model;

/**
 * The effects' thumbnails JSON; FeatureData parses it but reads nothing from it.
 */
public class EffectCategoryThumb {
}
