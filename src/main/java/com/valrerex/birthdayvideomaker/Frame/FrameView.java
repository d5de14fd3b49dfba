/*
 * Draws a list of FrameContent items into the frame_view container inside the parent view. Images
 * are loaded by URL with Glide, and each text item becomes a positioned, styled TextViewForFrame.
 * Each call first removes all previous children, so a render replaces the whole frame. Editable
 * text items get a click handler that opens EditTexts, saves typed texts into
 * Frame.userSavedFrameTexts and renders again; that re-render is how edits reach the screen.
 */
package com.valrerex.birthdayvideomaker.Frame;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class FrameView {
    /**
     * Holds the list indices of editable text items in ascending order. EditTexts receives it, and
     * the done handler pairs it by position with EditTexts.itemList to build the save keys.
     */
    public List<Integer> editableFrameContentIds = new ArrayList<>();
    public Context context;
    /**
     * Always 1 here, so server coordinates, font sizes, spacing and shadow values are used
     * unscaled.
     */
    private float scaleFactor;
    private float containerWidth;
    private float containerHeight;
    private ViewGroup frameView;

    FrameView(Context context, ViewGroup parentView)
    {
        this.context = context;
        frameView = parentView.findViewById(R.id.frame_view);
        containerWidth = parentView.getLayoutParams().width;
        containerHeight = parentView.getLayoutParams().height;
        scaleFactor = 1f;
    }
    //Load Frame and paste text at specific position on Frame

    public void makeWithoutScalfactor(SharedPrefs sharedPrefs, List<FrameContent> frameContentList, int frameCategorypos, int SubCategoryPos, boolean blinkEditableBorders) {
        // Clearing both first lets the done handler call this method again without duplicating
        // views or ids.
        frameView.removeAllViews();
        editableFrameContentIds.clear();

        for (int i = 0; i < frameContentList.size(); i++) {
            FrameContent frameContent = frameContentList.get(i);
            if (frameContent.type == FrameContent.IMAGE_TYPE) {
                ImageView imageView = new ImageView(context);
                frameView.addView(imageView);
                System.out.println("Pos:  "+i+" url:  "+ frameContent.imageUrl);
                Glide.with(context).load(frameContent.imageUrl).into(imageView);

            }

            else if (frameContent.type == FrameContent.TEXT_TYPE) {
                final TextViewForFrame textViewForFrame = new TextViewForFrame(context, frameView);

                // move the text view to its position on the frame
                int right = Math.round(scaleFactor * frameContent.frame.right);
                int bottom = Math.round(scaleFactor * frameContent.frame.bottom);
                textViewForFrame.setFrame(scaleFactor * frameContent.frame.left, scaleFactor * frameContent.frame.top, right, bottom);

                // Text sources apply in rising priority: auto time, then auto place, then the
                // user's saved text, with uppercase last so it also applies to edited text. Each
                // step overwrites frameContent.text itself, so the list keeps the result for the
                // next render.
                if (frameContent.autoTime) {
                    frameContent.text = Time.getTime(frameContent.timeFormat);
                    if (frameContent.fixedPreText != null)
                        frameContent.text = frameContent.fixedPreText+" "+ frameContent.text;
                }

                // extract place; if allowed
                if (frameContent.autoPlace) {
                    String placeStr = Place.getPlaceFromSharedPreferences(sharedPrefs, frameContent.placeFormat);
                    // A place is used only if it is non-empty and fits maxCharacter; with
                    // maxCharacter 10, a 12-character place keeps the previous text.
                    if(placeStr.length() > 0 && placeStr.length() <= frameContent.maxCharacter)
                        frameContent.text = placeStr;
                }

                // if user has edited text, set the user edited text
                String textTag = "frame_text"+frameCategorypos+SubCategoryPos+i;
                // For example, category 1, frame 4, item 2 gives "frame_text142"; the done handler
                // below writes keys in the same format.
                if(Frame.userSavedFrameTexts.containsKey(textTag))
                    frameContent.text = Frame.userSavedFrameTexts.get(textTag);

                // if uppercase
                if (frameContent.uppercase) {
                    frameContent.text = frameContent.text.toUpperCase();
                }

                textViewForFrame.setText(frameContent.text);

                if (frameContent.fontStyle == null)
                    textViewForFrame.setTypeface(Typefaces.get(context, frameContent.fontName));
                else
                    textViewForFrame.setTypeface(Typefaces.get(context, frameContent.fontName, frameContent.fontStyle));

                int fontSize = Math.round(scaleFactor * frameContent.fontSize);
                textViewForFrame.setFontSize(fontSize);
                textViewForFrame.setTextColor(frameContent.textColor);

                textViewForFrame.setTextAlignment(frameContent.textAlignment);


                if (frameContent.rotation != null) {
                    textViewForFrame.setRotation(frameContent.rotation);
                }

                // With neither a line count nor a line space the text is limited to one line, and
                // with only a count it is limited to that many lines. Once a line space is set, no
                // limit is applied here.
                if (frameContent.lineCount == null && frameContent.lineSpace == null)
                    textViewForFrame.setMaxLines(1);
                else if (frameContent.lineCount != null && frameContent.lineSpace == null)
                    textViewForFrame.setMaxLines(frameContent.lineCount);

                if (frameContent.lineSpace != null) {
                    textViewForFrame.setLineSpacing(frameContent.lineSpace * scaleFactor);
                }

                if (frameContent.textBgColor != null) {
                    textViewForFrame.setTextBackgroundColor(frameContent.textBgColor);
                    textViewForFrame.setTextBackgroundExtraOutsideLength(10f * scaleFactor);
                }

                if (frameContent.textShadowColorWithAlpha != null && frameContent.textShadowOffset != null && frameContent.textShadowRadius != null) {
                    textViewForFrame.setShadow(frameContent.textShadowRadius * scaleFactor, frameContent.textShadowOffset.x * scaleFactor, frameContent.textShadowOffset.y * scaleFactor, frameContent.textShadowColorWithAlpha);
                }

                // The thickness is negated and halved, so a thickness of 4 with scale 1 is passed
                // as -2.0.
                if (frameContent.textBorderColor != null && frameContent.textBorderThickness != null)
                    textViewForFrame.setTextBorder(frameContent.textBorderColor, -frameContent.textBorderThickness * scaleFactor * 0.5f);


                // this module gives the top padding, for proper mid-alignment
                TextPaint tempPaint = textViewForFrame.frameTextView.getPaint();
                // Ascent is negative, so descent minus ascent gives the full line height, and
                // extraHeight compares the font size with the frame's bottom coordinate. For
                // example, font 20, bottom 60, ascent -18.5 and descent 4.9 give a height of 23.4,
                // extra 0 and diff 3.4, which yields a padding of -2 (the rounding of 1.7).
                float textBoxHeight = tempPaint.getFontMetrics().descent - tempPaint.getFontMetrics().ascent;
                float extraHeight = fontSize > bottom ? fontSize - bottom : 0f;
                float diff = textBoxHeight - fontSize + extraHeight;
                if (diff > 0) {
                    textViewForFrame.setPadding(-Math.round(diff / 2));
                }

                if (frameContent.editable) {
                    editableFrameContentIds.add(i);
                    // The list index doubles as the view's tag, which tells the click handler
                    // which item was tapped.
                    textViewForFrame.frameTextView.setTag(i);

                    final List<FrameContent> contents = frameContentList;

                    textViewForFrame.frameTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final EditTexts editTexts = new EditTexts(context, sharedPrefs);
                            editTexts.open(contents, editableFrameContentIds, (Integer) textViewForFrame.frameTextView.getTag());
                            editTexts.done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A second tap during the close fade finds the editor closed.
                                    if (editTexts.itemList == null) return;
                                    // The i-th editor row is saved under the i-th editable id, so
                                    // itemList must follow the order of editableFrameContentIds.
                                    // All saves finish before the re-render, because the re-render
                                    // clears and refills those ids.
                                    for (int i = 0; i < editTexts.itemList.size(); i++) {
                                        View view = editTexts.itemList.get(i);
                                        String text = ((EditText) view.findViewById(R.id.main_edit_text_field)).getText().toString();
                                        Frame.userSavedFrameTexts.put("frame_text"+frameCategorypos+SubCategoryPos+String.valueOf(editableFrameContentIds.get(i)), text);
                                    }
                                    makeWithoutScalfactor(sharedPrefs, contents, frameCategorypos, SubCategoryPos, false);

                                    editTexts.close();


                                }
                            });
                        }
                    });

                    if (blinkEditableBorders) {
                        // The blink is queued on the container's message queue, so it runs after
                        // this render finishes rather than during it.
                        frameView.post(new Runnable() {
                            @Override
                            public void run() {
                                textViewForFrame.runBorderBlink();

                            }
                        });
                    }



                }
            }
        }
    }
}
