/*
 * Appends the saved place to the EditTexts row that has focus, with a separator chosen from the
 * field's last character.
 */
package com.valrerex.birthdayvideomaker.Frame;

import android.view.View;
import android.widget.EditText;

import com.valrerex.birthdayvideomaker.R;

class SuggestionClickListener implements View.OnClickListener {
    final EditTexts editTexts;
    final String suggestion;

    SuggestionClickListener(EditTexts editTexts_, String suggestion_) {
        this.editTexts = editTexts_;
        this.suggestion = suggestion_;
    }

    @Override
    public void onClick(View view) {
        EditText mainEditTextField = editTexts.itemList.get(editTexts.currentFocusedItemPosition).findViewById(R.id.main_edit_text_field);
        String newSuggestoin = suggestion;
        String targetText = mainEditTextField.getText().toString();
        boolean spaceFound = false;

        // A single trailing space is set aside first. After it, a punctuation mark gets a space
        // prefix, an opening mark gets none, and anything else gets ", ", so "Party at" becomes
        // "Party at, X".
        if (targetText != null && targetText.length() > 0) {
            char lastCharacter = targetText.charAt(targetText.length() - 1);
            if (lastCharacter == ' ') {
                spaceFound = true;
                targetText = targetText.substring(0, targetText.length() - 1);
            }
            if (targetText.length() > 0) {
                String openingMarks = "@#([{<";
                String punctuationMarks = ",.;:!?/-&+_*~";
                lastCharacter = targetText.charAt(targetText.length() - 1);
                if (punctuationMarks.contains(Character.toString(lastCharacter))) {
                    newSuggestoin = " " + suggestion;
                } else if (!openingMarks.contains(Character.toString(lastCharacter))) {
                    newSuggestoin = ", " + suggestion;
                }
            }
        }

        // With a trailing space, the suggestion goes before that space, so "Hi, " becomes "Hi, X
        // ". The edit runs through the field's TextWatcher, which undoes it if it exceeds the
        // character limit.
        if (spaceFound) {
            try {
                int insertIndex = mainEditTextField.getEditableText().length() - 1;
                mainEditTextField.getEditableText().replace(insertIndex, insertIndex, newSuggestoin);
            } catch (Exception e) {
                return;
            }
        } else {
            mainEditTextField.getEditableText().append(newSuggestoin);
        }

        // The cursor ends at the end of the text; a failed insert returns before reaching this
        // line.
        mainEditTextField.setSelection(mainEditTextField.getEditableText().length());
    }
}
