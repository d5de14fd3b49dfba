/*
 * Holds one text placed on a frame, as listed in Frame.data. Gson fills the fields by name when
 * VideoMakerActivity parses the frames JSON. There are no setters, so the getters are the only way
 * to read them, and callers parse each string themselves.
 */
package com.valrerex.birthdayvideomaker.Model;

/**
 * One text of a frame. Every value is a string; "" means the default. The frame is
 * "left,top,right,bottom" and colours are "red,green,blue,alpha".
 */
public class Datum {
    /**
     * Four comma-separated numbers. The string is not parsed here, so a caller splits and converts
     * it.
     */
    private String frame;
    private String text;
    private String fontname;
    private String fontsize;
    private String maxcharacter;
    private String textalignment;
    private String uppercase;
    private String rotation;
    private String autotime;
    private String timeformat;
    private String autoplace;
    private String placeformat;
    private String editable;
    private String fixedpretext;
    private String fontstyle;
    private String linecount;
    private String linespace;
    /**
     * Like the other colour strings, its four numbers follow the argument order of
     * UtilityClass.getColorRGB: red, green and blue from 0 to 255, then alpha from 0 to 1.
     */
    private String textbgcolor;
    private String textbordercolor;
    private String textcolor;
    private String textshadowcolorwithalpha;
    private String textborderthickness;
    private String textshadowoffset;
    private String textshadowradius;
    /**
     * The ids and the type arrive as strings too, and nothing here converts them to numbers.
     */
    private String createdDate;
    private String frameId;
    private String frameTypeId;
    private String type;

    /**
     * Each getter returns the raw field. It is null when the key was absent from the JSON, which
     * differs from the "" that means the default, so callers check for both.
     */
    public String getFrame() {
        return frame;
    }

    public String getText() {
        return text;
    }

    public String getFontname() {
        return fontname;
    }

    public String getFontsize() {
        return fontsize;
    }

    public String getMaxcharacter() {
        return maxcharacter;
    }

    public String getTextalignment() {
        return textalignment;
    }

    public String getUppercase() {
        return uppercase;
    }

    public String getRotation() {
        return rotation;
    }

    public String getAutotime() {
        return autotime;
    }

    public String getTimeformat() {
        return timeformat;
    }

    public String getAutoplace() {
        return autoplace;
    }

    public String getPlaceformat() {
        return placeformat;
    }

    public String getEditable() {
        return editable;
    }

    public String getFixedpretext() {
        return fixedpretext;
    }

    public String getFontstyle() {
        return fontstyle;
    }

    public String getLinecount() {
        return linecount;
    }

    public String getLinespace() {
        return linespace;
    }

    public String getTextbgcolor() {
        return textbgcolor;
    }

    public String getTextbordercolor() {
        return textbordercolor;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public String getTextshadowcolorwithalpha() {
        return textshadowcolorwithalpha;
    }

    public String getTextborderthickness() {
        return textborderthickness;
    }

    public String getTextshadowoffset() {
        return textshadowoffset;
    }

    public String getTextshadowradius() {
        return textshadowradius;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFrameId() {
        return frameId;
    }

    public String getFrameTypeId() {
        return frameTypeId;
    }

    public String getType() {
        return type;
    }
}
