/*
 * Turns server-supplied frame categories into a list of FrameContent items for one selected frame
 * and hands that list to FrameView for drawing. The constructor relaxes the calling thread's
 * StrictMode policy, creates SharedPrefs and a FrameView bound to the parent view, and records
 * whether the frame is meant for video. setFrameFromServer is then called with 1-based category
 * and frame positions. Text items are parsed from each Datum's strings, where an empty string
 * means "use the default". User edits survive re-renders through the static userSavedFrameTexts
 * map, which FrameView both reads and fills, and after drawing, location permission may be
 * requested depending on the selected category.
 */
package com.valrerex.birthdayvideomaker.Frame;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.StrictMode;
import android.view.ViewGroup;

import com.valrerex.birthdayvideomaker.Model.Datum;
import com.valrerex.birthdayvideomaker.Model.Framecategory;
import com.valrerex.birthdayvideomaker.SharedPrefs;
import com.valrerex.birthdayvideomaker.UtilityClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Frame {

    /**
     * Holds texts the user typed and is shared by every Frame and FrameView in the process. The
     * key is "frame_text" followed by the category index, frame index and content index, all
     * 0-based, so category 2, frame 0, content 3 gives "frame_text203". FrameView writes an entry
     * when editing is confirmed and reads it on each render, so an entry overrides server, time
     * and place text.
     */
    public static HashMap<String, String> userSavedFrameTexts = new HashMap<>();

    private SharedPrefs sharedPrefs;
    /**
     * The same list object is reused on every call: it is cleared at the start of
     * setFrameFromServer and passed by reference to FrameView, whose edit handlers keep working on
     * it.
     */
    private List<FrameContent> frameContentList = new ArrayList<>();
    private FrameView frameView;
    private Context context;

    /**
     * Only used to decide border blinking: it is passed inverted, so frames built for video render
     * without the blink.
     */
    boolean forVideo;
    public Frame(Context context, ViewGroup parentView, boolean forVideo) {
        // Replaces the calling thread's StrictMode policy with one that permits everything, so
        // from here on no thread-policy violation, such as disk or network access, is reported for
        // that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        this.context = context;
        sharedPrefs = new SharedPrefs(context);

        frameView = new FrameView(context, parentView);
        this.forVideo = forVideo;
    }



    /**
     * Rebuilds and draws the frame at 1-based position subPos within 1-based category pos,
     * matching both by list order rather than by id. pos 0 selects nothing, so the list stays
     * empty and the view is only cleared. Every frame's data in every category is parsed, but only
     * the selected frame's image and texts are kept, so parsing exceptions from any frame reach
     * the caller.
     */
    public void setFrameFromServer(int pos, int subPos, List<Framecategory> framecategory)
    {
        System.out.println("selection cat:: "+pos);
        System.out.println("selection pos:: "+subPos);
        frameContentList.clear();
        String categoryId=null;
        // Drives the permission request at the end. It stays 0 when pos is 0; otherwise it becomes
        // 2 and drops to 0 only if the selected frame's category id is greater than 7.
        int indexforsubcat=0;
        if(pos!=0) {
            indexforsubcat=2;
            for (int o = 0; o < framecategory.size(); o++) {
                categoryId = framecategory.get(o).getCategoryId();
                for (int i = 0; i < framecategory.get(o).getFrames().size(); i++) {
                    com.valrerex.birthdayvideomaker.Model.Frame frame = framecategory.get(o).getFrames().get(i);

                    FrameContent frameContent = new FrameContent();
                    frameContent.type = FrameContent.IMAGE_TYPE;
                    frameContent.imageName = frame.getImagename();
                    frameContent.imageUrl = frame.getImageurl();

                    // the image is added first, before the frame's text contents
                    if (o == pos - 1 && i == subPos - 1) {
                        // At this point categoryId belongs to the selected category, and it must
                        // parse as an integer. For example, id "3" keeps 2, so permission may be
                        // requested, while id "9" sets 0, so the request is skipped.
                        if (Integer.parseInt(categoryId) > 7) {
                            indexforsubcat=0;
                        } else {
                            indexforsubcat=2;
                        }
                        frameContentList.add(frameContent);
                    }

                    for (int j = 0; j < frame.getData().size(); j++) {
                        Datum d = frame.getData().get(j);
                        FrameContent textContent = new FrameContent();
                        textContent.type = FrameContent.TEXT_TYPE;
                        // The Datum frame string holds left,top,right,bottom separated by commas,
                        // so "10,20,200,60" becomes RectF(10,20,200,60). A string with fewer than
                        // four parts throws IndexOutOfBoundsException.
                        String[] valueex = d.getFrame().split(",");
                        ArrayList<String> arrayList_values = new ArrayList<String>();
                        for (int k = 0; k < valueex.length; k++) {
                            arrayList_values.add(valueex[k]);
                        }
                        float left = Float.parseFloat(arrayList_values.get(0));
                        float top = Float.parseFloat(arrayList_values.get(1));
                        float right = Float.parseFloat(arrayList_values.get(2));
                        float bottom = Float.parseFloat(arrayList_values.get(3));
                        textContent.frame = new RectF(left, top, right, bottom);
                        // In this block an empty string always selects a default: placeholder
                        // text, Lato.ttf, size 15 and at most 10 characters.
                        if (d.getText().equals(""))
                            textContent.text = "Type Your Text Here";
                        else
                            textContent.text = d.getText();

                        if (d.getFontname().equals(""))
                            textContent.fontName = "Lato.ttf";
                        else
                            textContent.fontName = d.getFontname();

                        if (d.getFontsize().equals(""))
                            textContent.fontSize = 15f;
                        else
                            textContent.fontSize = Float.parseFloat(d.getFontsize());

                        if (d.getMaxcharacter().equals(""))
                            textContent.maxCharacter = 10;
                        else
                            textContent.maxCharacter = Integer.parseInt(d.getMaxcharacter());

                        // Alignment maps "0" to CENTER_ALIGNMENT (4), "1" to LEFT_ALIGNMENT (5),
                        // and anything else, including an empty string, to RIGHT_ALIGNMENT (6).
                        if (d.getTextalignment().toString().equals("0"))
                            textContent.textAlignment = FrameContent.CENTER_ALIGNMENT;
                        else if (d.getTextalignment().toString().equals("1"))
                            textContent.textAlignment = FrameContent.LEFT_ALIGNMENT;
                        else
                            textContent.textAlignment = FrameContent.RIGHT_ALIGNMENT;

                        // These flags are true only for the exact string "1"; "0", "" and "true"
                        // all give false.
                        if (d.getUppercase().equals("1"))
                            textContent.uppercase = true;
                        else
                            textContent.uppercase = false;

                        // Without a rotation value the field keeps its null default, and FrameView
                        // then applies no rotation.
                        if (!d.getRotation().equals(""))
                            textContent.rotation = Float.parseFloat(d.getRotation());

                        if (d.getAutotime().equals("1"))
                            textContent.autoTime = true;
                        else
                            textContent.autoTime = false;

                        if (d.getTimeformat().equals(""))
                            textContent.timeFormat = 1;
                        else
                            textContent.timeFormat = Integer.parseInt(d.getTimeformat());

                        if (d.getAutoplace().equals("1"))
                            textContent.autoPlace = true;
                        else
                            textContent.autoPlace = false;

                        if (d.getEditable().equals("1"))
                            textContent.editable = true;
                        else
                            textContent.editable = false;

                        // An empty prefix becomes "" rather than null, so FrameView's null check
                        // still passes and joins it, turning "" + " " + time into the time with a
                        // leading space.
                        if (d.getFixedpretext().equals(""))
                            textContent.fixedPreText = "";
                        else
                            textContent.fixedPreText = d.getFixedpretext();

                        // Null for style, line count, line space and the color, shadow and border
                        // fields below means "not set"; FrameView applies each of these only when
                        // it is non-null.
                        if (d.getFontstyle().equals(""))
                            textContent.fontStyle = null;
                        else
                            textContent.fontStyle = Integer.parseInt(d.getFontstyle());

                        if (d.getLinecount().equals(""))
                            textContent.lineCount = null;
                        else
                            textContent.lineCount = Integer.parseInt(d.getLinecount());

                        // A line space also affects line limiting in FrameView: once it is set,
                        // setMaxLines is not called there.
                        if (d.getLinespace().equals(""))
                            textContent.lineSpace = null;
                        else
                            textContent.lineSpace = Float.parseFloat(d.getLinespace());

                        // An empty place format gives 0 here, not the field's default of 1.
                        if (d.getPlaceformat().equals(""))
                            textContent.placeFormat = 0;
                        else
                            textContent.placeFormat = Integer.parseInt(d.getPlaceformat());

                        if (d.getTextbgcolor().equals(""))
                            textContent.textBgColor = null;
                        else {
                            // Color strings are "red,green,blue,alpha". The four floats are passed
                            // in that order to UtilityClass.getColorRGB, and fewer than four parts
                            // throws. The border, text and shadow colors below are parsed the same
                            // way.
                            String[] valueex1 = d.getTextbgcolor().split(",");
                            ArrayList<String> arrayList_values1 = new ArrayList<String>();
                            for (int k = 0; k < valueex1.length; k++) {
                                arrayList_values1.add(valueex1[k]);
                            }
                            float red = Float.parseFloat(arrayList_values1.get(0));
                            float green = Float.parseFloat(arrayList_values1.get(1));
                            float blue = Float.parseFloat(arrayList_values1.get(2));
                            float alpha = Float.parseFloat(arrayList_values1.get(3));
                            textContent.textBgColor = UtilityClass.getColorRGB(red, green, blue, alpha);
                        }

                        if (d.getTextbordercolor().equals(""))
                            textContent.textBorderColor = null;
                        else {
                            String[] valueex1 = d.getTextbordercolor().split(",");
                            ArrayList<String> arrayList_values1 = new ArrayList<String>();
                            for (int k = 0; k < valueex1.length; k++) {
                                arrayList_values1.add(valueex1[k]);
                            }
                            float red = Float.parseFloat(arrayList_values1.get(0));
                            float green = Float.parseFloat(arrayList_values1.get(1));
                            float blue = Float.parseFloat(arrayList_values1.get(2));
                            float alpha = Float.parseFloat(arrayList_values1.get(3));
                            textContent.textBorderColor = UtilityClass.getColorRGB(red, green, blue, alpha);
                        }

                        if (d.getTextborderthickness().equals(""))
                            textContent.textBorderThickness = null;
                        else
                            textContent.textBorderThickness = Float.parseFloat(d.getTextborderthickness());

                        if (d.getTextcolor().equals(""))
                            textContent.textColor = null;
                        else {
                            String[] valueex1 = d.getTextcolor().split(",");
                            ArrayList<String> arrayList_values1 = new ArrayList<String>();
                            for (int k = 0; k < valueex1.length; k++) {
                                arrayList_values1.add(valueex1[k]);
                            }
                            float red = Float.parseFloat(arrayList_values1.get(0));
                            float green = Float.parseFloat(arrayList_values1.get(1));
                            float blue = Float.parseFloat(arrayList_values1.get(2));
                            float alpha = Float.parseFloat(arrayList_values1.get(3));
                            textContent.textColor = UtilityClass.getColorRGB(red, green, blue, alpha);
                        }

                        if (d.getTextshadowcolorwithalpha().equals(""))
                            textContent.textShadowColorWithAlpha = null;
                        else {
                            String[] valueex1 = d.getTextshadowcolorwithalpha().split(",");
                            ArrayList<String> arrayList_values1 = new ArrayList<String>();
                            for (int k = 0; k < valueex1.length; k++) {
                                arrayList_values1.add(valueex1[k]);
                            }
                            float red = Float.parseFloat(arrayList_values1.get(0));
                            float green = Float.parseFloat(arrayList_values1.get(1));
                            float blue = Float.parseFloat(arrayList_values1.get(2));
                            float alpha = Float.parseFloat(arrayList_values1.get(3));
                            textContent.textShadowColorWithAlpha = UtilityClass.getColorRGB(red, green, blue, alpha);
                        }

                        if (d.getTextshadowoffset().equals(""))
                            textContent.textShadowOffset = null;
                        else {
                            // The shadow offset is "x,y", so "2,3" becomes PointF(2,3).
                            String[] valueex2 = d.getTextshadowoffset().split(",");
                            ArrayList<String> arrayList_values2 = new ArrayList<String>();
                            for (int k = 0; k < valueex2.length; k++) {
                                arrayList_values2.add(valueex2[k]);
                            }
                            float x = Float.parseFloat(arrayList_values2.get(0));
                            float y = Float.parseFloat(arrayList_values2.get(1));
                            textContent.textShadowOffset = new PointF(x, y);
                        }

                        if (d.getTextshadowradius().equals(""))
                            textContent.textShadowRadius = null;
                        else
                            textContent.textShadowRadius = Float.parseFloat(d.getTextshadowradius());


                        // This uses the same selection test as the image, so texts are kept only
                        // for the selected frame and are added after its image. The image
                        // therefore sits at index 0 and texts follow at 1, 2, and so on in data
                        // order. FrameView uses these indices in edit keys and editable ids. The
                        // printout dumps the raw Datum fields to standard output.
                        if (o == pos - 1 && i == subPos - 1) {
                            System.out.println("------------------------------------");

                            System.out.println("getAutoplace   :: " + d.getAutoplace());
                            System.out.println("getAutotime  :: " + d.getAutotime());
                            System.out.println("getCreatedDate  :: " + d.getCreatedDate());
                            System.out.println("getEditable  :: " + d.getEditable());
                            System.out.println("getFixedpretext  :: " + d.getFixedpretext());
                            System.out.println("getFontname  :: " + d.getFontname());
                            System.out.println("getFontsize  :: " + d.getFontsize());
                            System.out.println("getFontstyle  :: " + d.getFontstyle());
                            System.out.println("getFrame  :: " + d.getFrame());
                            System.out.println("getFrameId  :: " + d.getFrameId());
                            System.out.println("getFrameTypeId  :: " + d.getFrameTypeId());
                            System.out.println("getLinecount  :: " + d.getLinecount());
                            System.out.println("getLinespace  :: " + d.getLinespace());
                            System.out.println("getMaxcharacter  :: " + d.getMaxcharacter());
                            System.out.println("getPlaceformat  :: " + d.getPlaceformat());
                            System.out.println("getAutoplace  :: " + d.getAutoplace());
                            System.out.println("getRotation  :: " + d.getRotation());
                            System.out.println("getText  :: " + d.getText());
                            System.out.println("getTextalignment  :: " + d.getTextalignment());
                            System.out.println("getTextbgcolor  :: " + d.getTextbgcolor());
                            System.out.println("getTextbordercolor  :: " + d.getTextbordercolor());
                            System.out.println("getTextborderthickness  :: " + d.getTextborderthickness());
                            System.out.println("getTextcolor  :: " + d.getTextcolor());
                            System.out.println("getTextshadowcolorwithalpha  :: " + d.getTextshadowcolorwithalpha());
                            System.out.println("getTextshadowoffset  :: " + d.getTextshadowoffset());
                            System.out.println("getTextshadowradius  :: " + d.getTextshadowradius());
                            System.out.println("getTimeformat  :: " + d.getTimeformat());
                            System.out.println("getType  :: " + d.getType());
                            System.out.println("getUppercase  :: " + d.getUppercase());
                            System.out.println("----------------over--------------------");


                            frameContentList.add(textContent);
                        }
                    }

                }
            }
        }

        // The indices passed here are 0-based, so pos 0 gives -1. Borders blink only when the
        // frame is not being built for video.
        frameView.makeWithoutScalfactor(sharedPrefs, frameContentList, pos-1, subPos-1, !forVideo);


        // request for location permission.
        if(indexforsubcat > 0 && !sharedPrefs.getBoolean("user_already_know_about_location", false) && !Place.isLocationPermissionGranted(context))
        {
            // Permission is requested only when indexforsubcat is positive, the stored flag
            // user_already_know_about_location is false, and permission is not yet granted. This
            // runs after drawing, so the frame shows whatever place text was already stored.
            Place.requestForLocationPermission(context);
        }
    }
}
