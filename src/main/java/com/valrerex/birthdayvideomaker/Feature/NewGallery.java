/*
 * Builds a horizontal RecyclerView of feature tabs in feature_gallery_container and keeps
 * whichever tab lies under the gallery's centre line selected. onScrolled adds each dx to
 * currentScrollPosition and highlights the tab spanning the centre. When scrolling goes idle, or a
 * tab is clicked, performSelection animates that tab to the centre while window touches are
 * blocked, then reports it to the SelectionListener and saves it for the next start. Tabs sit at
 * adapter positions 1 to 7 because position 0 is padding. setSelectionListener must be called
 * before the posted first selection runs, since performSelection calls the listener without a null
 * check.
 */
package com.valrerex.birthdayvideomaker.Feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.SharedPrefs;
import com.valrerex.birthdayvideomaker.UtilityClass;

public class NewGallery {

    public RecyclerView newGalleryRecyclerView;
    public NewGalleryAdapter newGalleryAdapter;
    /**
     * Total horizontal pixels scrolled since creation, summed from onScrolled's dx values; 0 means
     * tab 1 is centred.
     */
    public int currentScrollPosition = 0;
    /**
     * Offset at the end of the last snap or idle; getPositionToBeScrolled measures distances from
     * here.
     */
    public int lastScrollPosition = 0;
    public boolean scrollEnabled = true;

    /**
     * Starts at -10, which no adapter position can equal, so the first performSelection always
     * notifies the listener.
     */
    int previousSelectedItem = -10;
    public Activity activity;
    /**
     * Last animated value already applied, so each frame scrolls only by the difference.
     */
    int previousScrolledValue;
    private Context context;
    private UtilityClass utility;
    private LinearLayoutManager horizontalLayoutManager;
    private ViewGroup featureGalleryContainer;
    private SelectionListener selectionListener;
    int currentSelectedPosition, defaultSelectedPosition;
    SharedPrefs sharedPrefs;

    public NewGallery(Activity activity, ViewGroup mainViewGroup, FeatureData[] featureData, int currentTab) {
        this.activity = activity;
        context = activity;
        utility = new UtilityClass(activity);
        sharedPrefs = new SharedPrefs(context);
        featureGalleryContainer = mainViewGroup.findViewById(R.id.feature_gallery_container);

        // Set the defaultSelectedPosition depending on current tab
        if (currentTab == 1) {
            defaultSelectedPosition = 1;
        } else {
            defaultSelectedPosition = 1;
        }

        if (sharedPrefs.getBoolean("everything_fresh_start", true)) {
            // Here we are leaving defaultSelectedPosition as default based on current Tab
        } else {
            // Restores the adapter position that performSelection saved, but only once
            // everything_fresh_start is stored as false.
            defaultSelectedPosition = sharedPrefs.getInt("default_feature_position_", defaultSelectedPosition);
        }
        currentSelectedPosition = defaultSelectedPosition;

        newGalleryRecyclerView = new RecyclerView(context);
        // The width is set to the screen width before the adapter is built, because
        // NewGalleryAdapter computes its padding widths from these layout params.
        newGalleryRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(utility.screenSize.x, ViewGroup.LayoutParams.MATCH_PARENT));
        newGalleryRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        featureGalleryContainer.addView(newGalleryRecyclerView);

        // Set layoutmanager
        horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        horizontalLayoutManager.setAutoMeasureEnabled(true);
        newGalleryRecyclerView.setLayoutManager(horizontalLayoutManager);

        // Setting the adapter
        newGalleryAdapter = new NewGalleryAdapter(context, featureData, newGalleryRecyclerView);
        newGalleryRecyclerView.setAdapter(newGalleryAdapter);
        newGalleryAdapter.setClickListener(new NewGalleryAdapter.RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(View recyclerItemView, int position) {
                performSelection(position, true);
            }
        });

        newGalleryRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the user cannot drag the list while
                // scrollEnabled is false.
                return !scrollEnabled;
            }
        });

        newGalleryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When motion stops, record the offset and snap the tab that onScrolled last found
                // under the centre.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastScrollPosition = currentScrollPosition;
                    performSelection(currentSelectedPosition, true);
                }
                System.out.println("i + " + newState);
            }
        });

        newGalleryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentScrollPosition += dx;

                int[] galleryLocation = new int[2];
                recyclerView.getLocationOnScreen(galleryLocation);
                int newGalleryLocationOnScreen = galleryLocation[0];
                // Centre line in screen pixels, e.g. a gallery at x 0 with width 1080 gives 540.
                float locationAtCenter = newGalleryLocationOnScreen + recyclerView.getLayoutParams().width / 2;
                // Runs over adapter positions 1 to count minus 2, so the two padding items are
                // never selected.
                for (int i = 1; i < newGalleryAdapter.getNumberOfItems() - 1; i++) {
                    if (newGalleryAdapter.itemViews[i] != null) {
                        int[] itemLocation = new int[2];
                        newGalleryAdapter.itemViews[i].getLocationOnScreen(itemLocation);
                        float start = itemLocation[0];
                        float end = start + newGalleryAdapter.viewWidths[i];

                        // A tab matches only when the centre is more than 10 pixels inside its
                        // edges, e.g. an item at 490 with width 120 accepts 500 to 600 and matches
                        // 540; near a boundary no tab matches and the selection stays.
                        if (locationAtCenter > start + 10 && locationAtCenter < end - 10) {
                            // we've found the view below the sweep line
                            currentSelectedPosition = i;
                            // The adapter's selection is a feature index, one less than the
                            // adapter position.
                            newGalleryAdapter.setSelection(i - 1);
                            break;
                        }
                    }

                }
            }
        });

        newGalleryRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the first, unanimated jump to the default tab runs after the view is
                // laid out; duration 0 finishes at once.
                performSelection(defaultSelectedPosition, false);
            }
        });

        newGalleryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    public void performSelection(int position, boolean animate) {
        // Blocks every touch on the window until onAnimationEnd clears the flag, so no click or
        // drag can start another scroll mid-animation.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        previousScrolledValue = 0;
        // Animates from 0 to the pixel distance; each update scrolls by the change since the
        // previous value, so the total equals the distance even when frames skip values.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, getPositionToBeScrolled(position));
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(animate ? 150 : 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                newGalleryRecyclerView.scrollBy(value - previousScrolledValue, 0);
                previousScrolledValue = value;
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // onScrolled has by now added the whole distance, so the centred tab's offset
                // becomes the new reference.
                lastScrollPosition = currentScrollPosition;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
        valueAnimator.start();

        // Only a change of tab notifies and saves; re-snapping the same tab after an idle scroll
        // does neither.
        if (previousSelectedItem != position) {
            selectionListener.onItemSelected(position - 1);
            // Remember the selected feature position
            sharedPrefs.putInt("default_feature_position_", position);
        }
        previousSelectedItem = position;
    }

    /**
     * Returns the pixels to scroll so the tab at this adapter position is centred, relative to
     * lastScrollPosition. The left padding centres tab 1 at offset 0, so tab p is centred at half
     * of tab 1, plus the full widths of the tabs between, plus half of tab p. E.g. widths 100,
     * 120, 140 give 50 + 120 + 70 = 240 for position 3, and with lastScrollPosition 100 the result
     * is 140.
     */
    private int getPositionToBeScrolled(int position) {
        if (position == 1) {
            return -lastScrollPosition;
        } else {
            int sum = 0;
            for (int i = 1; i <= position; i++) {
                if (i == 1 || i == position) {
                    sum += newGalleryAdapter.viewWidths[i] / 2;
                } else {
                    sum += newGalleryAdapter.viewWidths[i];
                }
            }
            return sum - lastScrollPosition;
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void newIndicatorViewAction(int position) {
        newGalleryAdapter.newIndicatorViewAction(position);
    }

    /**
     * Only the touch listener reads this; performSelection still scrolls while it is false.
     */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /**
     * position is a feature index, one less than the adapter position, i.e. an index into
     * FeatureInfoEnum.values().
     */
    public interface SelectionListener {
        void onItemSelected(int position);
    }

}
