/*
 * Manages the strip of selected photos: each selection adds a thumbnail view, appends a cache
 * directory to PhotoSelectionActivity.selectedPhotosPath and queues a job on a single-thread
 * executor. That job decodes the photo to a 640x640 white-backed square and writes an info.txt of
 * default crop values. A long press on a thumbnail lifts a floating copy, and dragging it reorders
 * the item views, the path list and bitmapIndices together through performRearrange, with timed
 * scrolling while the copy is held past an edge. setReset allocates the arrays that
 * addViewWithSelectedImages and selectPhoto write to, so it must run before the first selection.
 * waitUntilSelectionCompleted then blocks until every queued decode has filled its slot, and
 * copies the bitmaps in strip order into selectedVideoSizedPhotos.
 */
package com.valrerex.birthdayvideomaker.PhotoSelectionAndEditing;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.BitmapOperation;
import com.valrerex.birthdayvideomaker.FileOperation;
import com.valrerex.birthdayvideomaker.GeneralValues;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.UtilityClass;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoSelectionAction {

    Context context;
    Activity activity;
    UtilityClass utility;
    LayoutInflater layoutInflater;
    ExecutorService singleThreadExecutor;
    BitmapOperation bitmapOperation;

    /**
     * Number of items in the strip, which is also the index the next selection takes.
     */
    public int selectionCount = 0;
    /**
     * Decoded bitmaps indexed by the order photos were picked, not by strip position; slots are
     * written from the executor thread.
     */
    Bitmap[] temporarySelectedBitmaps;
    /**
     * Maps strip position to a slot of temporarySelectedBitmaps and is swapped with the views
     * during a rearrange; for example, dragging item 2 of three to the front turns [0,1,2] into
     * [2,0,1].
     */
    int[] bitmapIndices;
    View copiedSelectedView;
    boolean considerClick = true;
    /**
     * copiedViewFlagPos is the window x of the slot the dragged item now holds; how far the copy
     * has moved from it decides how many slots the item moves.
     */
    float dX, dY, copiedViewFlagPos = 0;
    /**
     * currentSelection is the strip position of the dragged item; items are squares of screen
     * width / 5.5, so a 1080 px wide screen gives 196 px.
     */
    int currentSelection = 0, viewWidth, viewHeight, viewMargin;
    Handler handlerTosimulateLongPress;

    ViewGroup activityRoot, selectedPhotosScrollViewHolder, selectedPhotosHolder;
    HorizontalScrollView selectedPhotosScrollView;

    // Auto Scrolling //

    boolean furtherTouchDisabled = false;
    ValueAnimator leftRightHoldingScrollAnim;
    /**
     * holdingScrollAnimCounter counts the 100 ms steps of a holding scroll that have already moved
     * the item.
     */
    long holdingScrollAnimCounter = 1, itemSwappingDuration = 200; // Ms
    ObjectAnimator scrollViewLeftRightAnim;
    /**
     * leftRightHoldingScrollAnimEnded stops a new holding scroll from starting while one is
     * running.
     */
    boolean leftRightHoldingScrollAnimEnded = true,
            holdingScrollAnimOkay = false;
    /**
     * move is a signed slot count: positive moves the dragged item toward index 0, negative toward
     * the end.
     */
    int maxScrollPos = 0, minScrollPos = 0,
            move = 0, selectedItemX = 0, selectedItemY = 0;
    boolean scrollViewLeftAnimEnded = true, scrollViewRightAnimEnded = true;

    PhotoSelectionAction(Activity activity, View view) {

        this.context = activity;
        this.activity = activity;
        this.utility = new UtilityClass(activity);
        this.layoutInflater = LayoutInflater.from(activity);
        this.bitmapOperation = new BitmapOperation(activity);
        this.singleThreadExecutor = Executors.newSingleThreadExecutor();
        this.viewMargin = Math.round(activity.getResources().getDimension(R.dimen.selected_photos_scroll_view_item_margin));
        viewHeight = viewWidth = (int) (utility.screenSize.x / 5.5f);
        this.handlerTosimulateLongPress = new Handler();

        activityRoot = (ViewGroup) view;
        selectionCount = 0;
        selectedPhotosScrollViewHolder = activityRoot.findViewById(R.id.selected_photos_scroll_view_holder);
        selectedPhotosScrollView = activityRoot.findViewById(R.id.selected_photos_scroll_view);
        selectedPhotosHolder = activityRoot.findViewById(R.id.selected_photos_holder);
        // The holder is 18 dp taller than an item, which leaves room below the thumbnails.
        selectedPhotosScrollViewHolder.getLayoutParams().height = viewHeight + UtilityClass.convertDpToPixel(18, this.context);
        selectedPhotosScrollViewHolder.requestLayout();

        // VALUE ANIMATORS Initialized //
        leftRightHoldingScrollAnim = ValueAnimator.ofInt(0, 1);
        // Both animators exist from the start, so the cancel() calls in dragSelectedItem and
        // dropSelectedItem have an object before any holding scroll has run.
        scrollViewLeftRightAnim = ObjectAnimator.ofInt(selectedPhotosScrollView, "scrollX", 0);
    }

    public void performPhotoSelection(String path, Bitmap bitmap) {

        try {
            // The new directory is appended at index selectionCount, the same index the item view
            // and its bitmap slot take.
            PhotoSelectionActivity.selectedPhotosPath.add(FileOperation.getSingleSelectedPhotoCacheDir(context, "cache_" + System.currentTimeMillis() + selectionCount));
            addViewWithSelectedImages(selectionCount, bitmap);
            runSelectedPhotosViewAnimation(selectionCount);
            // The index is copied because selectionCount is incremented below, before the queued
            // job runs.
            int index = selectionCount;
            // The photo's cache directory is taken now, on the UI thread: a drag can reorder the
            // path list before the job runs.
            String directory = PhotoSelectionActivity.selectedPhotosPath.get(index);

            // The executor runs one job at a time, so photos decode in the order they were picked.
            singleThreadExecutor.execute(new Thread(new Runnable() {
                @Override
                public void run() {
                    selectPhoto(path, index, directory);
                }
            }));

            // The increment follows the view and animation calls, which need the old count as the
            // item's index.
            selectionCount++;
            // Posting lets the new child be laid out first, so the full scroll reaches the new
            // item.
            selectedPhotosScrollView.post(new Runnable() {
                @Override
                public void run() {
                    selectedPhotosScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });

        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor thread. Each bitmap helper may return its input unchanged, so an
     * intermediate bitmap is recycled only when a new object came back.
     */
    public void selectPhoto(String path, int index, String directory) {
        try {

            Bitmap temp;
            temp = bitmapOperation.getBitmapFromPath(path, 640, 640);
            Bitmap centerCroppedBitmap = BitmapOperation.getCenterCroppedBitmap(temp);
            if (temp != centerCroppedBitmap) {
                temp.recycle();
            }

            Bitmap tempBitmap = Bitmap.createScaledBitmap(centerCroppedBitmap, 640, 640, true);
            if (centerCroppedBitmap != tempBitmap) {
                centerCroppedBitmap.recycle();
            }

            temp = BitmapOperation.changeBitmapBackgroundColor(tempBitmap, Color.WHITE);
            // Filling the slot is what lets getCurrentSelectionSize count this photo and end the
            // wait for it.
            temporarySelectedBitmaps[index] = temp;
            if (tempBitmap != temp) {
                tempBitmap.recycle();
            }

            File infoFile = new File(directory, "info.txt");
            PhotoEditingInfo editingInfo = new PhotoEditingInfo(context);
            // The info file starts with the source path, defaults enabled, and scale, centre and
            // orientation all zero.
            editingInfo.setValues(
                    new String[]{
                            "selected_photo_path",
                            "crop_state_default_value_enabled",
                            "crop_state_scale",
                            "crop_state_center_x",
                            "crop_state_center_y",
                            "crop_state_orientation"
                    }, new String[]{
                            path,
                            "true",
                            "0",
                            "0",
                            "0",
                            "0"
                    }, infoFile);

        } catch (Exception e) {
            e.printStackTrace();
            // A photo that fails to decode leaves a blank white slide in its slot, so the wait for
            // the selection ends and the video keeps one slide per strip item.
            temporarySelectedBitmaps[index] = BitmapOperation.changeBitmapBackgroundColor(Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888), Color.WHITE);
        }
    }

    /**
     * The thumbnail is capped at 200 px per side: a 196 px item keeps 196, while a 261 px item on
     * a 1440 px wide screen gets 200.
     */
    public void addViewWithSelectedImages(int index, Bitmap bitmap) {

        // Vertical Item Holder
        View itemViewHolder = layoutInflater.inflate(R.layout.selected_photos_scroll_view_item, null);
        selectedPhotosHolder.addView(itemViewHolder);
        itemViewHolder.getLayoutParams().width = viewWidth;
        itemViewHolder.getLayoutParams().height = viewHeight;

        View itemsHolder = itemViewHolder.findViewById(R.id.selected_photos_scroll_view_items_container);
        // The inner container is inset by the margin on every side.
        itemsHolder.getLayoutParams().width = itemViewHolder.getLayoutParams().width - (viewMargin * 2);
        itemsHolder.getLayoutParams().height = itemViewHolder.getLayoutParams().height - (viewMargin * 2);

        // Selected Video Photos
        ImageView selectedImage = itemViewHolder.findViewById(R.id.selected_photos_scroll_view_item_image);
        if (bitmap != null) {
            int edgeBorder = 200;
            int itemViewImageWidth = viewWidth > edgeBorder ? edgeBorder : viewWidth;
            int itemViewImageHeight = viewHeight > edgeBorder ? edgeBorder : viewHeight;
            selectedImage.setImageBitmap(BitmapOperation.getScaledBitmap(bitmap, itemViewImageWidth, itemViewImageHeight));
        }

        // ViewTag
        itemViewHolder.setTag(index);
        itemViewHolder.setOnTouchListener(selectedItemTouchListener);
        // The view is appended, so index must equal the list's size for the tag, the list and the
        // path list to line up.
        PhotoSelectionActivity.selectedPhotosItemViews.add(itemViewHolder);
        // A new item maps to its own slot until a drag reorders it.
        bitmapIndices[index] = index;
    }

    /**
     * Grows the new item from nothing to full size about its centre in 170 ms; fillAfter keeps the
     * final scale.
     */
    private void runSelectedPhotosViewAnimation(int index) {

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0f, 1f,
                0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(170);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        PhotoSelectionActivity.selectedPhotosItemViews.get(index).startAnimation(scaleAnimation);
    }

    /**
     * Moves the dragged item |move| slots by adjacent swaps. For example, with move -2,
     * currentSelection 1 and four items: at i=1 the item jumps to x=3w and item 2 slides to w; at
     * i=2 the same item jumps again and item 3 slides to 2w, leaving currentSelection 3. A move
     * that would pass either end of the strip is ignored.
     */
    public void performRearrange() {

        if (move <= -1) {
            if (currentSelection - move < selectionCount) {
                move = Math.abs(move);
                for (int i = currentSelection; i < currentSelection + move; i++) {

                    PhotoSelectionActivity.selectedPhotosItemViews.get(i)
                            .animate().x((currentSelection + move) * viewWidth)
                            .setDuration(0)
                            .start();

                    PhotoSelectionActivity.selectedPhotosItemViews.get(i + 1)
                            .animate().x(i * viewWidth)
                            .setDuration(itemSwappingDuration)
                            .start();

                    PhotoSelectionActivity.selectedPhotosItemViews.get(i).setTag(i + 1);
                    PhotoSelectionActivity.selectedPhotosItemViews.get(i + 1).setTag(i);
                    Collections.swap(PhotoSelectionActivity.selectedPhotosItemViews, i, i + 1);
                    swapArray(bitmapIndices, i, i + 1);
                    // temporarySelectedBitmaps is never reordered; bitmapIndices records the new
                    // order instead.
                    Collections.swap(PhotoSelectionActivity.selectedPhotosPath, i, i + 1);
                }
                currentSelection += move;
            }
        } else if (move >= 1) {
            if (currentSelection - move >= 0) {
                move = Math.abs(move);

                for (int i = currentSelection; i > currentSelection - move; i--) {

                    PhotoSelectionActivity.selectedPhotosItemViews.get(i)
                            .animate().x((currentSelection - move) * viewWidth)
                            .setDuration(0)
                            .start();

                    PhotoSelectionActivity.selectedPhotosItemViews.get(i - 1)
                            .animate().x(i * viewWidth)
                            .setDuration(itemSwappingDuration)
                            .start();

                    PhotoSelectionActivity.selectedPhotosItemViews.get(i).setTag(i - 1);
                    PhotoSelectionActivity.selectedPhotosItemViews.get(i - 1).setTag(i);
                    Collections.swap(PhotoSelectionActivity.selectedPhotosItemViews, i, i - 1);
                    swapArray(bitmapIndices, i, i - 1);
                    Collections.swap(PhotoSelectionActivity.selectedPhotosPath, i, i - 1);
                }
                currentSelection -= move;
            }
        }
        // The drag distance is measured again from the item's new slot, so the next move counts
        // from there.
        copiedViewFlagPos = locationOnWindow(PhotoSelectionActivity.selectedPhotosItemViews.get(currentSelection)).x;
    }

    private void swapArray(int[] array, int pos1, int pos2) {
        int temp = array[pos1];
        array[pos1] = array[pos2];
        array[pos2] = temp;
    }

    /**
     * The y value is shifted up by the status bar height; liftSelectedItem subtracts two such
     * points, so the shift cancels in the copy's offset.
     */
    public Point locationOnWindow(View view) {

        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(location[0], location[1] - utility.statusBarHeight);
    }

    /**
     * Converts the view's drawing rect into parentView's coordinates, giving its top-left relative
     * to that parent.
     */
    public Point locationInParent(View view, ViewGroup parentView) {
        Rect offsetViewBounds = new Rect();
        view.getDrawingRect(offsetViewBounds);
        parentView.offsetDescendantRectToMyCoords(view, offsetViewBounds);
        return new Point(offsetViewBounds.left, offsetViewBounds.top);
    }

    /**
     * Scrolls linearly to the chosen edge, taking 100 ms for each slot between the item and that
     * end. For example, left with currentSelection 3 takes 300 ms to reach 0, and right with six
     * items and currentSelection 2 takes (6-2-1)*100 = 300 ms to reach maxScrollPos.
     */
    public void runLeftRightHoldingScrollAnim(final String direction) {

        leftRightHoldingScrollAnimEnded = false;
        holdingScrollAnimCounter = 1;
        int params = 0;
        long time = 0;
        if (direction.equals("left")) {
            params = minScrollPos;
            time = (currentSelection - 0) * 100;
        } else if (direction.equals("right")) {
            params = maxScrollPos;
            time = ((selectionCount - currentSelection) - 1) * 100;
        }
        leftRightHoldingScrollAnim = ValueAnimator.ofInt(selectedPhotosScrollView.getScrollX(), params);
        // A null interpolator makes a ValueAnimator interpolate linearly, so scroll speed is
        // constant.
        leftRightHoldingScrollAnim.setInterpolator(null);
        leftRightHoldingScrollAnim.setDuration(time);
        leftRightHoldingScrollAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                selectedPhotosScrollView.setScrollX((int) animation.getAnimatedValue());

                // Each 100 ms of play time moves the item one slot that way; the counter makes
                // each step fire once, so at 250 ms steps 100 and 200 have run.
                if (animation.getCurrentPlayTime() >= holdingScrollAnimCounter * 100) {
                    holdingScrollAnimCounter++;
                    if (direction.equals("left") && currentSelection > 0) {
                        move = 1;
                        performRearrange();
                    } else if (direction.equals("right") && currentSelection < selectionCount - 1) {
                        move = -1;
                        performRearrange();
                    }
                }
            }
        });
        leftRightHoldingScrollAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                leftRightHoldingScrollAnimEnded = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                leftRightHoldingScrollAnimEnded = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        leftRightHoldingScrollAnim.start();
    }

    /**
     * Smoothly scrolls the strip to params over itemSwappingDuration.
     */
    public void runScrollViewLeftRightAnim(int params, String direction) {

        if (scrollViewLeftRightAnim != null) {
            // Cancelling first matters: the old animator's cancel callback clears both flags, so
            // the flag for the new direction must be cleared after it.
            scrollViewLeftRightAnim.cancel();
        }
        if (direction.equals("left")) {
            scrollViewLeftAnimEnded = false;
        } else if (direction.equals("right")) {
            scrollViewRightAnimEnded = false;
        }
        scrollViewLeftRightAnim = ObjectAnimator.ofInt(selectedPhotosScrollView, "scrollX", params);
        scrollViewLeftRightAnim.setDuration(itemSwappingDuration);

        scrollViewLeftRightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scrollViewLeftAnimEnded = true;
                scrollViewRightAnimEnded = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                scrollViewLeftAnimEnded = true;
                scrollViewRightAnimEnded = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scrollViewLeftRightAnim.start();
    }

    /**
     * A long press on a strip item lifts a copy of it that follows the finger. Each slot the copy
     * crosses moves the item there (performRearrange); holding the copy past either edge of the
     * strip scrolls it (runLeftRightHoldingScrollAnim). Until the copy is dropped, the other
     * touches of the screen are disabled. Moving before the long press scrolls the strip instead,
     * and the scroll view then cancels this touch.
     */
    private final View.OnTouchListener selectedItemTouchListener = new View.OnTouchListener() {
        // Returning true keeps the rest of the gesture coming to this listener.
        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            final float rawX = event.getRawX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // While another item is being dragged, a new touch is refused.
                    if (furtherTouchDisabled) {
                        return false;
                    }
                    // rawX is taken at the touch-down and used for the copy's offset when the long
                    // press fires.
                    handlerTosimulateLongPress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            liftSelectedItem(view, rawX);
                        }
                    }, ViewConfiguration.getLongPressTimeout());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (copiedSelectedView != null) {
                        dragSelectedItem(rawX);
                    }
                    return true;
                // Covers ACTION_UP, ACTION_CANCEL and any other action such as a second pointer;
                // removing the pending lift means a touch that ends before the timeout lifts
                // nothing.
                default:
                    handlerTosimulateLongPress.removeCallbacksAndMessages(null);
                    if (copiedSelectedView != null) {
                        dropSelectedItem();
                    }
                    return true;
            }
        }
    };

    /**
     * The copy is placed in activityRoot at the item's position relative to the root, so it floats
     * over the strip.
     */
    private void liftSelectedItem(View view, float rawX) {
        furtherTouchDisabled = true;
        currentSelection = (int) view.getTag();
        Point itemPosition = locationOnWindow(view), rootPosition = locationOnWindow(activityRoot);
        copiedViewFlagPos = itemPosition.x;
        selectedItemX = itemPosition.x - rootPosition.x;
        selectedItemY = itemPosition.y - rootPosition.y;
        // dX keeps the finger's place on the copy while it moves.
        dX = selectedItemX - rawX;
        minScrollPos = 0;
        // The largest scroll of the strip: a 1200 px row in a 1080 px view gives 120, and max
        // keeps it at 0 when all items fit.
        maxScrollPos = Math.max(0, selectedPhotosHolder.getWidth() - selectedPhotosScrollView.getWidth());

        ImageView copy = new ImageView(context);
        copy.setImageDrawable(((ImageView) view.findViewById(R.id.selected_photos_scroll_view_item_image)).getDrawable());
        copy.setScaleType(ImageView.ScaleType.CENTER_CROP);
        copy.setBackgroundColor(Color.WHITE);
        copy.setPadding(viewMargin, viewMargin, viewMargin, viewMargin);
        activityRoot.addView(copy, new ViewGroup.LayoutParams(viewWidth, viewHeight));
        copy.setX(selectedItemX);
        copy.setY(selectedItemY);
        copiedSelectedView = copy;
        // The original only goes invisible, so it still holds its slot in the row.
        view.setVisibility(View.INVISIBLE);
        // Stops the scroll view from taking over the touch while the copy is dragged.
        view.getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Places the copy under the finger, then acts by zone: past the left or right edge of the
     * strip a holding scroll starts if none is running; inside, any holding scroll stops and the
     * item moves by the slots crossed.
     */
    private void dragSelectedItem(float rawX) {
        copiedSelectedView.setX(rawX + dX);
        float copyX = locationOnWindow(copiedSelectedView).x;
        float stripLeft = locationOnWindow(selectedPhotosScrollView).x;
        if (copyX < stripLeft) {
            if (leftRightHoldingScrollAnimEnded) {
                runLeftRightHoldingScrollAnim("left");
            }
        } else if (copyX + viewWidth > stripLeft + selectedPhotosScrollView.getWidth()) {
            if (leftRightHoldingScrollAnimEnded) {
                runLeftRightHoldingScrollAnim("right");
            }
        } else {
            leftRightHoldingScrollAnim.cancel();
            // Rounds the distance in item widths: flag 400, copy at 180 and width 196 give 220/196
            // = 1.12, so 1 and one slot left.
            move = Math.round((copiedViewFlagPos - copyX) / viewWidth);
            if (move != 0) {
                performRearrange();
            }
        }
    }

    /**
     * The item at currentSelection is the dragged one in its final slot, so it is shown again
     * where it landed.
     */
    private void dropSelectedItem() {
        leftRightHoldingScrollAnim.cancel();
        activityRoot.removeView(copiedSelectedView);
        copiedSelectedView = null;
        PhotoSelectionActivity.selectedPhotosItemViews.get(currentSelection).setVisibility(View.VISIBLE);
        furtherTouchDisabled = false;
    }

    /**
     * Lets the activity ignore other touches while a drag is in progress.
     */
    public boolean isFurtherTouchDisabled() {
        return furtherTouchDisabled;
    }

    /**
     * Rebuilds the strip from selectedVideoSizedPhotos in its stored order; those bitmaps fill
     * their slots at once, so only photos picked afterwards have to be waited for. The path list
     * is left as it is.
     */
    public void setReset() {

        temporarySelectedBitmaps = new Bitmap[GeneralValues.MAX_ALLOWED_PHOTO];
        bitmapIndices = new int[GeneralValues.MAX_ALLOWED_PHOTO];
        selectedPhotosHolder.removeAllViews();
        PhotoSelectionActivity.selectedPhotosItemViews.clear();

        selectionCount = PhotoSelectionActivity.selectedVideoSizedPhotos.size();
        for (int i = 0; i < selectionCount; i++) {
            Bitmap bitmap = PhotoSelectionActivity.selectedVideoSizedPhotos.get(i);
            addViewWithSelectedImages(i, bitmap);
            temporarySelectedBitmaps[i] = bitmap;
        }
    }

    public void waitUntilSelectionCompleted() {

        // Blocks by polling every 100 ms until the number of contiguous decoded bitmaps at the
        // start of temporarySelectedBitmaps equals selectionCount. A failed decode fills its slot
        // with a blank slide, so each queued job ends the wait for its slot. An interrupt returns
        // without rebuilding the list.
        while (selectionCount != getCurrentSelectionSize()) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                return;
            }
        }

        // The list is refilled in strip order through bitmapIndices; with [2,0,1], the third photo
        // picked comes first.
        if (PhotoSelectionActivity.selectedVideoSizedPhotos != null) {
            PhotoSelectionActivity.selectedVideoSizedPhotos.clear();
        }
        for (int i = 0; i < selectionCount; i++) {
            PhotoSelectionActivity.selectedVideoSizedPhotos.add(temporarySelectedBitmaps[bitmapIndices[i]]);
        }
        System.out.println("SSSSS:: " + getCurrentSelectionSize());
        System.out.println("SSSSS:: " + selectionCount);
    }

    /**
     * Counts non-null slots from the start and stops at the first gap: [a, b, null, d] gives 2, so
     * a photo that decoded early is not counted until those before it are filled.
     */
    private int getCurrentSelectionSize() {
        int index = 0, counter = 0;
        while (index < temporarySelectedBitmaps.length) {
            if (temporarySelectedBitmaps[index] != null) {
                counter = ++index;
            } else {
                break;
            }
        }
        return counter;
    }
}
