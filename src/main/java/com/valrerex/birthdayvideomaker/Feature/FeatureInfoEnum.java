/*
 * Lists the seven gallery features, each with a numeric id and singular and plural display names;
 * NewGalleryAdapter walks values() in declaration order for labels and counts, so reordering
 * constants moves tabs.
 */
package com.valrerex.birthdayvideomaker.Feature;

public enum FeatureInfoEnum {
    PARTICLE(-263, "Effect", "Effects"),
    ANIMATION(-329, "Slide", "Slides"),
    FRAME(-958, "Frame", "Frames"),
    FILTER(147, "Filter", "Filters"),
    MUSIC(-607, "Music", "Music"),
    MOTION(536, "Motion", "Motions"),
    SPEED(321, "Speed", "Speeds");

    /**
     * Kept apart from ordinal(); the ids given here are neither sequential nor all positive.
     */
    private int featureId;
    private String featureName;
    private String featureNamePlural;

    FeatureInfoEnum(int featureId, String featureName, String featureNamePlural) {
        this.featureId = featureId;
        this.featureName = featureName;
        this.featureNamePlural = featureNamePlural;
    }

    public int getFeatureId() {
        return featureId;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getFeatureNamePlural() {
        return featureNamePlural;
    }
}
