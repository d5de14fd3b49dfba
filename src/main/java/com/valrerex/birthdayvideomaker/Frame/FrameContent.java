/*
 * A plain mutable record for one element of a frame: either an image (IMAGE_TYPE, with name and
 * URL) or a text box (TEXT_TYPE) with its rectangle and styling. Frame fills the fields, and
 * FrameView reads them and rewrites text while rendering.
 */
package com.valrerex.birthdayvideomaker.Frame;

import android.graphics.PointF;
import android.graphics.RectF;

public class FrameContent {
    public static int IMAGE_TYPE = 0;
    public static int TEXT_TYPE = 1;

    /**
     * Frame assigns these alignment codes from the server's "0", "1" and other values, and
     * FrameView passes them unchanged to setTextAlignment.
     */
    public static int CENTER_ALIGNMENT = 4;
    public static int LEFT_ALIGNMENT = 5;
    public static int RIGHT_ALIGNMENT = 6;

    public int type;
    public RectF frame;

    public boolean autoPlace=false;
    public boolean autoTime=false;
    public boolean editable=true;
    public String fixedPreText=null;
    public Integer fontStyle=null;
    public float fontSize;
    public int maxCharacter;
    public String imageName=null;
    public String imageUrl=null;
    public Integer lineCount=null;
    public Float lineSpace=null;
    public int placeFormat=1;
    public Float rotation=null;
    public Integer textBgColor=null;
    public Integer textBorderColor=null;
    public Float textBorderThickness=null;
    public int textAlignment;
    public Integer textColor;
    public Integer textShadowColorWithAlpha=null;
    public PointF textShadowOffset=null;
    public Float textShadowRadius=null;
    public int timeFormat=1;
    public boolean uppercase=false;
    public String fontName;
    public String text;


}
