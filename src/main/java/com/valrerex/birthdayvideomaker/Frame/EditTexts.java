/*
 * Shows a full-screen editor with one text field per visible frame text, then hides it again. The
 * constructor wires the fixed views once. open inflates a row per visible content, attaches focus
 * and text listeners, fills the fields after the page is laid out, then registers a receiver.
 * close hides the keyboard, drops the rows and fades the page out. Rows are found by their index
 * in itemList, and currentFocusedItemPosition holds the index of the row with focus, which the
 * suggestion code and SuggestionClickListener read. Place rows can show one shared suggestion view
 * holding the saved place, rebuilt whenever a registered broadcast arrives.
 */
package com.valrerex.birthdayvideomaker.Frame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.birthdayvideomaker.CustomView.CustomEditText;
import com.valrerex.birthdayvideomaker.CustomView.CustomScrollView;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.Settings.CheckNetwork;
import com.valrerex.birthdayvideomaker.SharedPrefs;
import com.valrerex.birthdayvideomaker.UtilityClass;

import java.util.ArrayList;
import java.util.List;

public class EditTexts {
    private Activity activity;
    private Context context;
    private SharedPrefs sharedPrefs;

    public List<View> itemList;

    public ViewGroup textEditingPage;
    public CustomScrollView editingContentsScroller;
    public InputMethodManager inputMethodManager;
    public EditingContentsContainer editingContentsContainer;

    public View cancel;
    public View done;

    /**
     * Index into itemList, which follows the order of visibleTextContentList, not the position in
     * the frame content list; it is 0 until open or a focus change sets it.
     */
    public int currentFocusedItemPosition;
    private final String IS_LOCATION_TAG = "this_is_location";
    private View suggestionView;
    /**
     * Format used when reading the saved place; open takes it from the place contents it sees.
     */
    private int placeFormat;
    /**
     * Measured height of suggestionView, used as the end value of the expand animation in
     * addLocationSuggestions.
     */
    private int suggestionViewHeight;

    /**
     * Step counter and guard for the counter shake; the flag stays true from the first step until
     * the sixth step ends.
     */
    public int maxCharacterAnimCount;
    public boolean maxCharacterAnimRunning = false;

    private BroadcastReceiver broadcastReceiver;

    public EditTexts(Context context, SharedPrefs sharedPrefs) {
        this.context = context;
        // The cast requires the context to be an Activity, and the findViewById calls below depend
        // on it.
        activity = (Activity) context;
        this.sharedPrefs = sharedPrefs;

        // Cached once; close sets it to null, which also stops the focus listener from toggling
        // the keyboard again.
        inputMethodManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));

        itemList = new ArrayList<>();

        textEditingPage = activity.findViewById(R.id.text_editing_page);

        editingContentsScroller = activity.findViewById(R.id.editing_contents_scroller);
        // An EditingContentsContainer, so a back key press dispatched through it closes the page;
        // it fills the scroller with 25 dp side margins.
        editingContentsContainer = new EditingContentsContainer(context);
        editingContentsContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = UtilityClass.convertDpToPixel(25, context);
        layoutParams.rightMargin = UtilityClass.convertDpToPixel(25, context);
        editingContentsContainer.setLayoutParams(layoutParams);
        editingContentsScroller.addView(editingContentsContainer);

        cancel = textEditingPage.findViewById(R.id.editing_text_cancel);
        done = textEditingPage.findViewById(R.id.editing_text_done);

        // Cancel and done behave the same: each only calls close.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    /**
     * frameContentDataList holds every frame text; visibleTextContentList lists indexes into it,
     * one row per entry, in order; focusedTextPosition is one such index and is mapped here to a
     * row index. itemList must be non-null, so open runs on an instance that has not been closed.
     */
    public void open(final List<FrameContent> frameContentDataList, List<Integer> visibleTextContentList, int focusedTextPosition) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        final int size = visibleTextContentList.size();
        // Padding shrinks as rows grow: 1 row gets 70 dp, 2 rows 35 dp, 3 or more 25 dp. The first
        // row gets it above and below, later rows only below, so with 3 rows every gap is 25 dp.
        int topPadding = 0;
        if (size == 1) topPadding = 70;
        else if (size == 2) topPadding = 35;
        else topPadding = 25;
        final int padding = UtilityClass.convertDpToPixel(topPadding, context);

        for (int i = 0; i < size; i++) {
            final int itemPosition = i;
            final int position = visibleTextContentList.get(i);
            final FrameContent content = frameContentDataList.get(position);

            // If focusedTextPosition is not in the list, the row index keeps its previous value.
            if (position == focusedTextPosition) {
                currentFocusedItemPosition = i;
            }

            // Inflated with no parent and then added, so itemList keeps the same order as the
            // container's children.
            final View itemView = layoutInflater.inflate(R.layout.frame_text_editing_layout_scroll_item, null);
            editingContentsContainer.addView(itemView);
            itemList.add(itemView);

            if (i == 0) itemView.setPadding(0, padding, 0, padding);
            else itemView.setPadding(0, 0, 0, padding);

            final TextView serialNumber = itemView.findViewById(R.id.serial_number_text);
            // Rows are numbered from 1 only when there is more than one.
            if (visibleTextContentList.size() > 1) serialNumber.setText("Edit Text (" + (i + 1) + ")");
            else serialNumber.setText("Edit Text");

            ImageView textTypeIcon = itemView.findViewById(R.id.text_type_icon_image);
            // autoTime wins over autoPlace. Only place rows get IS_LOCATION_TAG, which
            // addLocationSuggestions checks, and each place row overwrites placeFormat, so the
            // last place row in the list decides the format.
            if (content.autoTime) {
                textTypeIcon.setImageResource(R.drawable.frameedit_timeicon);
            } else if (content.autoPlace) {
                textTypeIcon.setImageResource(R.drawable.frameedit_locationicon);
                itemView.setTag(IS_LOCATION_TAG);
                placeFormat = content.placeFormat;
            }

            final LinearLayout suggestionHolder = itemView.findViewById(R.id.suggestion_holder);

            final CustomEditText mainEditTextField = itemView.findViewById(R.id.main_edit_text_field);
            mainEditTextField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The keyboard is requested only on the first focus gain after open, because
                    // keyboardUp stays true until close.
                    if (hasFocus) {
                        currentFocusedItemPosition = itemPosition;

                        boolean toggleKeyboard = false;
                        if (keyboardUp == false && inputMethodManager != null) {
                            keyboardUp = true;
                            toggleKeyboard = true;
                            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }

                        if (toggleKeyboard == true) {
                            // wait until the keyboard has shrunk the scroller before scrolling to the item
                            final int scrollerHeight = editingContentsScroller.getHeight();
                            editingContentsScroller.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // A drop of more than 40 px means the keyboard has resized the
                                    // scroller; earlier layout passes are ignored, and the
                                    // listener removes itself after its one scroll.
                                    if (scrollerHeight - editingContentsScroller.getHeight() > 40) {
                                        editingContentsScroller.bringViewInVisibleParentRectSmoothly(itemView);
                                        editingContentsScroller.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                            });
                        } else {
                            // The keyboard is already up, so the scroller has its final height and
                            // can scroll at once.
                            editingContentsScroller.bringViewInVisibleParentRectSmoothly(itemView);
                        }

                        // Runs after the row index is updated, since addLocationSuggestions picks
                        // the row by currentFocusedItemPosition.
                        addLocationSuggestions();
                    } else {
                        // On focus loss the holder collapses to 0 while its views are removed at
                        // once, which frees the shared suggestion view to be added to the next
                        // row.
                        changeHeightWithAnimation(suggestionHolder.getHeight(), 0, suggestionHolder);
                        suggestionHolder.removeAllViews();
                    }
                }
            });

            final TextView remainingCharacterText = itemView.findViewById(R.id.remaining_character_text);

            // The editing flag keeps the watcher from reacting to the edits it makes itself in
            // afterTextChanged.
            mainEditTextField.addTextChangedListener(new TextWatcher() {
                boolean editing = false;
                // Snapshot of the state before each user change: the old text and selection for
                // reverting, and start and end bounding the inserted range reported by
                // onTextChanged.
                String beforeText;
                int start, end, selectionStart, selectionEnd;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int changeStart, int count, int after) {
                    if (editing == false) {
                        beforeText = charSequence.toString();
                        selectionStart = mainEditTextField.getSelectionStart();
                        selectionEnd = mainEditTextField.getSelectionEnd();
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int changeStart, int before, int count) {
                    if (editing == false) {
                        start = changeStart;
                        end = changeStart + count;
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editing == false) {
                        editing = true;

                        try {
                            // Only the inserted characters; for a pure deletion start equals end,
                            // so this is empty and usually ends in the last branch as a replace
                            // that changes nothing.
                            String newText = mainEditTextField.getText().toString().substring(start, end);

                            if (newText.equals("\n")) {
                                // enter moves focus to the next field, wrapping around to the first
                                int newPosition = itemPosition + 1;
                                if (newPosition == size) newPosition = 0;
                                itemList.get(newPosition).findViewById(R.id.main_edit_text_field).requestFocus();
                                // Removes the typed newline from this field after focus has moved;
                                // the change from delete is skipped by the editing flag.
                                mainEditTextField.getText().delete(start, end);
                            } else if (mainEditTextField.getText().length() > content.maxCharacter) {
                                mainEditTextField.setText(beforeText);
                                mainEditTextField.setSelection(selectionStart);
                                runMaxCharacterAnimation(remainingCharacterText, remainingCharacterText.getX());
                            } else {
                                // Within the limit, runs of newlines become one space, so a pasted
                                // "a\n\nb" becomes "a b", and the cursor lands after the inserted
                                // text.
                                newText = newText.replaceAll("\n+", "\n");
                                newText = newText.replaceAll("\n", " ");
                                int newStart = start + newText.length();
                                mainEditTextField.getText().replace(start, end, newText);
                                mainEditTextField.setSelection(newStart);
                            }

                            // The counter shows the smaller of length and limit over the limit, so
                            // 12 characters with a limit of 20 gives "12/20".
                            int availableLetters = mainEditTextField.getText().length() < content.maxCharacter ? mainEditTextField.getText().length() : content.maxCharacter;
                            remainingCharacterText.setText(availableLetters + "/" + content.maxCharacter);
                        } catch (Exception e) {

                        }

                        editing = false;
                    }

                }
            });

            itemView.findViewById(R.id.clear_text_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing runs through the watcher, which resets the counter to 0 over the
                    // limit; requestFocus moves focus here if another row had it.
                    mainEditTextField.setText("");
                    mainEditTextField.requestFocus();
                }
            });
        }

        // Builds the suggestion view before any row gains focus, so the first focus can show it; a
        // toast appears instead when network, location or permission is missing.
        setLocationSuggestions();

        // The page starts invisible and fades in only at the end of the posted fill below.
        textEditingPage.setAlpha(0f);
        textEditingPage.setVisibility(View.VISIBLE);

        // Posted so that text is set and focus requested after the new rows are attached. Each
        // setText runs that row's watcher, which fills its counter. Focus is posted again, so it
        // is requested after every row has its text.
        textEditingPage.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < size; i++) {
                    EditText mainEditTextField = itemList.get(i).findViewById(R.id.main_edit_text_field);
                    mainEditTextField.setText(frameContentDataList.get(visibleTextContentList.get(i)).text);
                    if (currentFocusedItemPosition == i) {
                        final EditText finalMainEditTextField = mainEditTextField;
                        mainEditTextField.post(new Runnable() {
                            @Override
                            public void run() {
                                finalMainEditTextField.requestFocus();
                            }
                        });
                    }
                }
                // Registered only here, after the rows exist, since the receiver's handler reads
                // itemList.
                registerBroadCastReceiver();
                textEditingPage.animate().alpha(1f).setDuration(100).start();
            }
        });
    }

    /**
     * Set when a focus change requests the keyboard, so later focus changes do not toggle it
     * again; close clears it.
     */
    boolean keyboardUp = false;

    /**
     * A second call (a second tap, or back during the close fade) does nothing, since itemList is
     * null after the first. inputMethodManager is also set to null, so the keyboard logic does not
     * run again on this instance.
     */
    public void close() {
        if (itemList == null) return;
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editingContentsContainer.getWindowToken(), 0);
            keyboardUp = false;
            inputMethodManager = null;
        }

        // Setting itemList to null arms the guard above; the rows stay on screen until the fade
        // ends.
        itemList.clear();
        itemList = null;

        unregisterBroadcastReceiver();

        textEditingPage.setAlpha(1f);

        // After the 100 ms fade the rows and the container are removed and the page is hidden. The
        // container also leaves the scroller, so this instance is not set up to open again.
        textEditingPage.animate().setDuration(100).alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                editingContentsContainer.removeAllViews();
                editingContentsScroller.removeAllViews();
                textEditingPage.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Animates layoutParams.height from start to end in pixels over 200 ms with ease-in-out,
     * writing the same params object back on each frame so the view lays out again; 48 to 0, for
     * example, collapses a suggestion holder.
     */
    public void changeHeightWithAnimation(int start, int end, View targetView) {
        final ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();

        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        final View finalTargetView = targetView;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layoutParams.height = (int) valueAnimator.getAnimatedValue();
                finalTargetView.setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

    /**
     * Starts a shake only when none is running, so repeated over-length input during the six 60 ms
     * steps (360 ms in all) does not restart it; defaultX is the counter's x at the first call.
     */
    public void runMaxCharacterAnimation(View characterCountView, float defaultX) {
        if (maxCharacterAnimRunning == false) {
            maxCharacterAnimCount = 0;
            maxCharacterAnimRunning = true;
            maxCharacterAnim(characterCountView, defaultX);
        }
    }

    /**
     * One step of the counter shake. Steps 1–6 jump left by 9, 9, 6, 6, 3 and 3 dp and slide back
     * to defaultX over 60 ms. Each step's end starts the next step until the count reaches 6.
     */
    public void maxCharacterAnim(final View characterCountView, final float defaultX) {
        maxCharacterAnimCount += 1;

        float startPositionX = 0, endPositionX = defaultX;
        if (maxCharacterAnimCount == 1 || maxCharacterAnimCount == 2) {
            int padding = UtilityClass.convertDpToPixel(9, context);
            startPositionX = defaultX - padding;
        } else if (maxCharacterAnimCount == 3 || maxCharacterAnimCount == 4) {
            int padding = UtilityClass.convertDpToPixel(6, context);
            startPositionX = defaultX - padding;
        } else if (maxCharacterAnimCount == 5 || maxCharacterAnimCount == 6) {
            int padding = UtilityClass.convertDpToPixel(3, context);
            startPositionX = defaultX - padding;
        } else {
            // past the shake steps, also run an animation that holds the view at its resting position
            ValueAnimator restAnimator = ValueAnimator.ofFloat(defaultX, defaultX);
            restAnimator.setDuration(60);
            restAnimator.setStartDelay(0);
            restAnimator.setInterpolator(null);
            restAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float positionX = (float) valueAnimator.getAnimatedValue();
                    characterCountView.setX(positionX);
                }
            });
            restAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (maxCharacterAnimCount < 6) {
                        maxCharacterAnim(characterCountView, defaultX);
                    } else {
                        maxCharacterAnimRunning = false;
                    }
                }
            });
            restAnimator.start();
        }

        // Each step moves linearly, since a null interpolator gives linear timing, from the left
        // offset back to defaultX, so every step ends at rest.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startPositionX, endPositionX);
        valueAnimator.setDuration(60);
        valueAnimator.setStartDelay(0);
        valueAnimator.setInterpolator(null);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float positionX = (float) valueAnimator.getAnimatedValue();
                characterCountView.setX(positionX);
            }
        });
        // The running flag is cleared only here, after the sixth step, so runMaxCharacterAnimation
        // ignores calls until the whole shake has ended with the view back at defaultX.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (maxCharacterAnimCount < 6) {
                    maxCharacterAnim(characterCountView, defaultX);
                } else {
                    maxCharacterAnimRunning = false;
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Rebuilds suggestionView from the saved place. The checks run in order (network, then
     * location service, then permission) and only the first failing one shows its toast; on a
     * failure suggestionView keeps whatever it held before.
     */
    public void setLocationSuggestions() {
        if (CheckNetwork.isConnected(context) == false) {
            Toast.makeText(context, "Please turn on internet connection to get your current location data.", Toast.LENGTH_SHORT).show();
        } else if (UtilityClass.isLocationEnabled(context) == false) {
            Toast.makeText(context, "Please turn on your device location service to get your current location data.", Toast.LENGTH_SHORT).show();
        } else if (UtilityClass.isLocationPermissionGranted(context) == false) {
            Toast.makeText(context, "Please allow " + UtilityClass.getAppName(context) + " to access location service to get your current location data.", Toast.LENGTH_SHORT).show();
        } else {
            final TextView selectaSuggestion = new TextView(context);
            selectaSuggestion.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            selectaSuggestion.setPadding(0, UtilityClass.convertDpToPixel(5, context), 0, 0);
            selectaSuggestion.setIncludeFontPadding(false);
            selectaSuggestion.setGravity(Gravity.CENTER);
            selectaSuggestion.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            selectaSuggestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            selectaSuggestion.setTextColor(context.getResources().getColor(R.color.frame_text_editing_general_color));
            // The suggestion is the saved place in the place text's own format, as FrameView shows
            // it; a tap adds it to the focused field.
            String place = Place.getPlaceFromSharedPreferences(sharedPrefs, placeFormat);
            selectaSuggestion.setText(place);
            // An empty saved place still gives a view, but tapping it does nothing.
            if (place.length() > 0) selectaSuggestion.setOnClickListener(new SuggestionClickListener(this, place));

            suggestionView = selectaSuggestion;

            // Measured with at most half the screen height in both directions, so
            // suggestionViewHeight is known before the view is attached and can serve as the end
            // height of the expand animation.
            int suggestionViewHeightLimit = UtilityClass.getScreenSize(context).y / 2;
            suggestionView.measure(View.MeasureSpec.makeMeasureSpec(suggestionViewHeightLimit, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(suggestionViewHeightLimit, View.MeasureSpec.AT_MOST));
            suggestionViewHeight = suggestionView.getMeasuredHeight();

            suggestionViewHeightLimit = UtilityClass.getScreenSize(context).y / 2;
            suggestionView.measure(View.MeasureSpec.makeMeasureSpec(suggestionViewHeightLimit, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(suggestionViewHeightLimit, View.MeasureSpec.AT_MOST));
            suggestionViewHeight = suggestionView.getMeasuredHeight();
        }
    }

    /**
     * Moves the one shared suggestion view into the focused row's holder and expands it from 0 to
     * its measured height. Rows without the place tag are skipped, so only place rows show it.
     */
    public void addLocationSuggestions() {
        final View viewContainer = itemList.get(currentFocusedItemPosition);
        String tag = (String) viewContainer.getTag();
        // no suggestion view exists while network, location or permission is unavailable
        if (suggestionView != null && tag != null && tag.equals(IS_LOCATION_TAG)) {
            LinearLayout suggestionHolder = viewContainer.findViewById(R.id.suggestion_holder);
            // Clearing first lets the receiver put a freshly built view into the same row.
            suggestionHolder.removeAllViews();
            suggestionHolder.addView(suggestionView);

            changeHeightWithAnimation(0, suggestionViewHeight, suggestionHolder);
        }
    }

    public void registerBroadCastReceiver() {
        // On each change in connectivity or location providers, and on the two app-specific
        // actions, the suggestion is rebuilt and put into the focused row. The sticky broadcast
        // replayed at registration and ordered broadcasts are skipped.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isInitialStickyBroadcast() == false && isOrderedBroadcast() == false) {
                    setLocationSuggestions();
                    addLocationSuggestions();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        intentFilter.addAction("location_permission_change_fake_broadcast_action");
        intentFilter.addAction("new_location_saved_broadcast_action");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Exceptions from unregistering are dropped and the field is set to null, so a second call
     * does nothing.
     */
    private void unregisterBroadcastReceiver() {
        if (broadcastReceiver != null) {
            try {
                context.unregisterReceiver(broadcastReceiver);
                broadcastReceiver.abortBroadcast();
            } catch (Exception e) {

            }
            broadcastReceiver = null;
        }
    }

    /**
     * Back key down closes the page and is consumed; back key up and every other key go to the
     * normal dispatch.
     */
    private class EditingContentsContainer extends LinearLayout {
        EditingContentsContainer(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    close();
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
