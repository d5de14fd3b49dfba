/*
 * Shows a feature's items as a horizontal strip of tiles, where an item with more than one sub
 * item can expand in place to show its sub items, and tracks which sub item is selected. Data
 * comes from FeatureData, whose list index is the adapter position and whose sub item 0 stands for
 * the item tile itself. A click goes through onClick to the registered listener, which is expected
 * to call performSubItemSelection. That method either opens or closes an item with width and
 * scroll animations, or moves the selection and saves it to SharedPrefs. The saved positions are
 * read back in the constructor and applied by performAutoSelection. For the filter feature, tile
 * previews are rendered off the UI thread by queued SetFilteredImageInBg jobs and posted back
 * through a Handler.
 */
package com.valrerex.birthdayvideomaker.Feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.valrerex.birthdayvideomaker.PhotoFilter.PhotoFilter;
import com.valrerex.birthdayvideomaker.PhotoSelectionAndEditing.PhotoSelectionActivity;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.SharedPrefs;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Adapter and click target at once: every tile and sub-tile view registers this instance as its
 * OnClickListener and carries its positions in two view tags.
 */
public class FeatureRecyclerAdapter extends RecyclerView.Adapter<FeatureRecyclerAdapter.ViewHolder> implements View.OnClickListener  {

    public FeatureInfoEnum featureInfoEnum;
    public Activity activity;

    public RecyclerView thisRecyclerView;

    private LayoutInflater inflater;
    private Context context;

    /**
     * Item list being shown; positions passed to getItem and getSubItem index into it without
     * bounds checks.
     */
    public FeatureData currentFeatureData;

    private RecyclerItemClickListener mClickListener;
    /**
     * The sub item being shown as selected, and the one that was selected before the latest
     * change; performSubItemSelection clears the previous one's flag before setting the current
     * one.
     */
    private FeatureSubItem currentFeatureSubItem, previousFeatureSubItem;
    /**
     * Current and previous positions of the selection; the previous pair tells
     * performSubItemSelection which item to clear and redraw.
     */
    public int currentItemPosition;
    public int currentSubItemPosition;
    public int previousItemPosition;
    public int previousSubItemPosition;
    /**
     * Position of the item whose sub items are expanded; it starts at 0 and is updated when an
     * open animation finishes or when performAutoSelection runs.
     */
    public int previousOpenedItemPosition;

    /**
     * False after a click that only opened or closed an item, and true after a click that changed
     * the selection, so the caller can tell the two apart.
     */
    private boolean considerItemSelection;

    private SharedPrefs sharedPrefs;

    /**
     * Preset sizes 1 to 13 sp for auto-sizing the names; the largest preset that fits is used, so
     * a name never goes above the 13 sp base size.
     */
    private int[] itemNameTextSizesArray;
    private final int itemNameTextSize = 13;

    private int numberOfItems;

    // Override the smoother to modify the speed
    RecyclerView.SmoothScroller smoothScroller;

    LinearLayoutManager horizontalLayoutManager;

    Executor singleThreadExecutor;
    PhotoFilter photoFilter;

    /**
     * A 200 by 200 copy of the first main photo; every filter tile shows it at first, and it is
     * the input to each filter job.
     */
    Bitmap bitmapTobeUsedInFilterFeature;

    // data is passed into the constructor
    public FeatureRecyclerAdapter(Activity activity, RecyclerView thisRecyclerView, FeatureInfoEnum featureInfoEnum, FeatureData featureData, int index) {
        // Lifts StrictMode checks for the thread that builds the adapter.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        this.context = activity;
        this.thisRecyclerView = thisRecyclerView;
        sharedPrefs = new SharedPrefs(activity);
        this.featureInfoEnum = featureInfoEnum;
        this.inflater = LayoutInflater.from(context);
        this.currentFeatureData = featureData;

        if (this.featureInfoEnum == FeatureInfoEnum.FILTER) {
            // A single thread runs the filter jobs one after another, in queue order; it ends once
            // idle, so the adapters of earlier editor visits leave no thread behind.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
            singleThreadExecutor = executor;
            photoFilter = new PhotoFilter(context);
            // Needs PhotoSelectionActivity.mainBitmaps[0] to be set before a filter adapter is
            // built.
            bitmapTobeUsedInFilterFeature = Bitmap.createScaledBitmap(PhotoSelectionActivity.mainBitmaps[0], 200, 200, true);
        }
        numberOfItems = featureData.featureItems.size();

        // Fills the presets as 1, 2, …, 13, since the array length equals itemNameTextSize.
        itemNameTextSizesArray = new int[itemNameTextSize];
        for (int i = 0; i < itemNameTextSizesArray.length; i++) {
            itemNameTextSizesArray[i] = i+1;
        }

        horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        horizontalLayoutManager.setAutoMeasureEnabled(true);
        thisRecyclerView.setLayoutManager(horizontalLayoutManager);
        // Turns change animations off, so the many notifyItemChanged calls redraw a tile without
        // cross-fading it.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) thisRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        // Snaps the target item to the start edge. Each pixel takes SPEED divided by densityDpi
        // milliseconds, e.g. 100 / 480 ≈ 0.21 ms per pixel on a 480 dpi screen.
        smoothScroller = new LinearSmoothScroller(context) {
            private static final float SPEED = 100f; // Change this value (default=25f)

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            // This returns the milliseconds it takes to scroll one pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return SPEED / displayMetrics.densityDpi;
            }
        };

        currentItemPosition = 0;
        currentSubItemPosition = 0;

        // On a fresh start both positions stay 0. Otherwise the positions saved under
        // "default_item_position_<featureId>" and "<featureId>" are restored. Either way they are
        // written back, so the keys always exist afterwards.
        if (!sharedPrefs.getBoolean("everything_fresh_start", true)) {
            currentItemPosition = sharedPrefs.getInt("default_item_position_" + featureInfoEnum.getFeatureId(), currentItemPosition);
            currentSubItemPosition = sharedPrefs.getInt("" + featureInfoEnum.getFeatureId(), currentSubItemPosition);
        }
        sharedPrefs.putInt("default_item_position_" + featureInfoEnum.getFeatureId(), currentItemPosition);
        sharedPrefs.putInt("" + featureInfoEnum.getFeatureId(), currentSubItemPosition);
        // Needs the restored positions to exist in the current data, or the list lookup throws.
        currentFeatureSubItem = getSubItem(currentItemPosition, currentSubItemPosition);
    }

    @Override
    public int getItemCount() {
        return numberOfItems;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is only ever reused for the position it was
     * built for. The ViewHolder constructor depends on this when it reads viewType as a position
     * and sets up the coming-soon layout once.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.feature_item_view, parent, false);
        return new ViewHolder(view, viewType);
    }

    /**
     * Positions come from the two tags set on the tile or sub-tile. Clicks on a coming-soon entry
     * are dropped, and so are all clicks while no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (mClickListener != null) {
            int parentItemPosition = (int) view.getTag(R.dimen.design_navigation_icon_size);
            int subItemPosition = (int) view.getTag(R.dimen.design_navigation_max_width);
            int id = getSubItem(parentItemPosition, subItemPosition).itemId;
            if (id != FeatureData.comingSoonItemId) mClickListener.onRecyclerItemClick(view, parentItemPosition, subItemPosition);
        }
    }

    // Hold a reference to the whole item view
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemAsSubItem;
        ImageView lockedImage;
        ImageView mainImage;
        TextView nameText;
        ImageView newImage;
        RelativeLayout selectedCover;
        ImageView selectedImage;
        LinearLayout subItemsContainer;

        SetFilteredImageInBg filteredImageInBg;

        /**
         * position is the view type, which getItemViewType makes equal to the adapter position.
         */
        ViewHolder(View itemView, int position) {
            super(itemView);

            itemAsSubItem = itemView.findViewById(R.id.item_as_sub_item);
            lockedImage = itemView.findViewById(R.id.locked_image);
            mainImage = itemView.findViewById(R.id.main_image);
            nameText = itemView.findViewById(R.id.name_text);
            newImage = itemView.findViewById(R.id.new_image);
            selectedCover = itemView.findViewById(R.id.selected_cover);
            selectedImage = itemView.findViewById(R.id.selected_image);
            subItemsContainer = itemView.findViewById(R.id.sub_items_container);

            // adding click listener
            itemAsSubItem.setTag(R.dimen.design_navigation_icon_size, position);
            itemAsSubItem.setTag(R.dimen.design_navigation_max_width, 0);
            itemAsSubItem.setOnClickListener(FeatureRecyclerAdapter.this);

            // A coming-soon entry hides the usual upper and lower parts and shows only a text
            // built from the feature's plural name.
            if (currentFeatureData.featureItems.get(position).position == FeatureData.comingSoonItemId) {
                itemView.findViewById(R.id.upper_and_lower_part_container).setVisibility(View.GONE);

                TextView textView = itemView.findViewById(R.id.coming_soon_text);
                textView.setVisibility(View.VISIBLE);
                textView.setText("More\n" + featureInfoEnum.getFeatureNamePlural() + "\nComing\nSoon !");
            }
        }
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RelativeLayout itemAsSubItem = new RelativeLayout(context);
        TextView nameText = new TextView(context);
        ImageView newImage = new ImageView(context);
        ImageView selectedImage = new ImageView(context);
        ImageView mainImage = new ImageView(context);
        ImageView lockedImage = new ImageView(context);

        // Mark the item as new if any of its sub items is new
        final int subItemSize = currentFeatureData.featureItems.get(position).subItems.size();
        for (int i = 1; i < subItemSize; i++) {
            if (currentFeatureData.featureItems.get(position).subItems.get(i).isNew) {
                currentFeatureData.featureItems.get(position).subItems.get(0).isNew = true;
                break;
            } else currentFeatureData.featureItems.get(position).subItems.get(0).isNew = false;
        }

        // Inflate the sub item views when the item is opened
        if (currentFeatureData.featureItems.get(position).subItems.get(0).opened &&
                (holder.subItemsContainer.getChildCount() < 1)) {
            // Each sub-tile gets view id i, which lets the binding loop below find it with
            // findViewById(i). Its tags carry the parent position and i for onClick.
            for (int i = 1; i < subItemSize; i++) {
                View subItemView = inflater.inflate(R.layout.feature_sub_item_view, holder.subItemsContainer, false);
                subItemView.setTag(R.dimen.design_navigation_icon_size, position);
                subItemView.setTag(R.dimen.design_navigation_max_width, i);
                subItemView.setId(i);
                subItemView.setOnClickListener(this);
                holder.subItemsContainer.addView(subItemView);
            }
        }

        // Remove the sub item views when the item is closed
        if (!currentFeatureData.featureItems.get(position).subItems.get(0).opened) {
            holder.subItemsContainer.removeAllViews();
            holder.subItemsContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.subItemsContainer.requestLayout();
        }

        for (int i = 0; i < subItemSize; i++) {
            final FeatureSubItem featureSubItem = currentFeatureData.featureItems.get(position).subItems.get(i);

            if (i == 0) {
                itemAsSubItem = holder.itemAsSubItem;
                mainImage = holder.mainImage;
                newImage = holder.newImage;
                selectedImage = holder.selectedImage;
                lockedImage = holder.lockedImage;
                nameText = holder.nameText;
                RelativeLayout selectedCover = holder.selectedCover;

                final int itemId = featureSubItem.itemId;
                final int subItemId = featureSubItem.subItemId;

                if (itemId == FeatureData.randomAnimationId) {
                    selectedImage.setImageResource(R.drawable.tik_icon_reload);
                }

                if (featureInfoEnum == FeatureInfoEnum.FILTER) {
                    // A true tag means the filtered preview is already set, so rebinding does not
                    // queue the same filter job again. A missing or false tag queues a new job,
                    // which first shows the unfiltered thumbnail.
                    if (mainImage.getTag() == null || (mainImage.getTag() != null && !((boolean) mainImage.getTag()))) {
                        holder.filteredImageInBg = new SetFilteredImageInBg(mainImage, itemId, subItemId);
                        singleThreadExecutor.execute(holder.filteredImageInBg);
                    }
                }
                else if (featureSubItem.imageUrl != null) {
                    System.out.println(":::: " + featureSubItem.imageUrl);
                    Glide.with(context).load(featureSubItem.imageUrl).into(mainImage);
                }
                else if (featureSubItem.imageId != FeatureData.nullImageId) {
                    mainImage.setImageDrawable(context.getDrawable(featureSubItem.imageId));
                }

                if (featureSubItem.name != null) {
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemNameTextSize);
                    nameText.setText(featureSubItem.name);
                    TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(nameText, itemNameTextSizesArray, TypedValue.COMPLEX_UNIT_SP);
                }

                if (featureSubItem.isLocked) lockedImage.setVisibility(View.VISIBLE);
                else lockedImage.setVisibility(View.GONE);

                if (featureSubItem.isNew) newImage.setVisibility(View.VISIBLE);
                else newImage.setVisibility(View.GONE);

                // A selected tile fades its cover in from transparent on every bind, while an
                // unselected one hides both selection views at once.
                if (featureSubItem.isSelected) {
                    selectedImage.setVisibility(View.VISIBLE);
                    itemSelectionWithAnimation(selectedCover, 0f, 1f);
                }
                else {
                    selectedImage.setVisibility(View.GONE);
                    selectedCover.setVisibility(View.GONE);
                }
            }
            else {
                // Returns null while the item is closed, since no sub-tiles are inflated then;
                // such sub items are skipped.
                View subItem = holder.subItemsContainer.findViewById(i);
                if (subItem != null) {
                    newImage = subItem.findViewById(R.id.new_image);
                    selectedImage = subItem.findViewById(R.id.selected_image);
                    nameText = subItem.findViewById(R.id.name_text);
                    RelativeLayout selectedCover = subItem.findViewById(R.id.selected_cover);
                    mainImage = subItem.findViewById(R.id.main_image);

                    lockedImage = subItem.findViewById(R.id.locked_image);

                    if (featureSubItem.itemId == FeatureData.randomAnimationId) {
                        selectedImage.setImageResource(R.drawable.tik_icon_reload);
                    }

                    if (featureInfoEnum == FeatureInfoEnum.FILTER) {
                        if (mainImage.getTag() == null || (mainImage.getTag() != null && !((boolean) mainImage.getTag()))) {
                            holder.filteredImageInBg = new SetFilteredImageInBg(mainImage, featureSubItem.itemId, featureSubItem.subItemId);
                            singleThreadExecutor.execute(holder.filteredImageInBg);
                        }
                    }
                    else if (featureSubItem.imageUrl != null) {
                        System.out.println(":::: " + featureSubItem.imageUrl);
                        Glide.with(context).load(featureSubItem.imageUrl).into(mainImage);
                    }
                    else if (featureSubItem.imageId != FeatureData.nullImageId) {
                        mainImage.setImageDrawable(context.getDrawable(featureSubItem.imageId));
                    }

                    if (featureSubItem.name != null) {
                        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemNameTextSize);
                        nameText.setText(featureSubItem.name);
                        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(nameText, itemNameTextSizesArray, TypedValue.COMPLEX_UNIT_SP);
                    }

                    if (featureSubItem.isLocked) lockedImage.setVisibility(View.VISIBLE);
                    else lockedImage.setVisibility(View.GONE);

                    if (featureSubItem.isNew) newImage.setVisibility(View.VISIBLE);
                    else newImage.setVisibility(View.GONE);

                    if (featureSubItem.isSelected) {
                        selectedImage.setVisibility(View.VISIBLE);
                        itemSelectionWithAnimation(selectedCover, 0f, 1f);
                    }
                    else {
                        selectedImage.setVisibility(View.GONE);
                        selectedCover.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.filteredImageInBg != null) {
            holder.filteredImageInBg.cancel();
            holder.filteredImageInBg.clearReferences();
        }
    }

    /**
     * Scrolls to the saved item and sub item and marks it selected, then saves the positions
     * again. For a sub item, the offset skips the item tile, one margin, and every sub-tile before
     * it. For example, with an item width of 80, a margin of 4, a sub width of 60 and sub position
     * 3, that is 80 + 4 + 2 × 64 = 212 px. The negative offset shifts the item left so that sub
     * item lands at the start.
     */
    public void performAutoSelection() {
        float recyclerItemWidth  = context.getResources().getDimension(R.dimen.recycler_item_width);
        float subItemMargin = context.getResources().getDimension(R.dimen.recycler_item_sub_item_margin);
        float recyclerSubItemWidth  = context.getResources().getDimension(R.dimen.recycler_sub_item_width);
        int scrollPixels = 0;
        if (currentSubItemPosition != 0) scrollPixels = (int) (recyclerItemWidth + subItemMargin + ((currentSubItemPosition-1) * (subItemMargin + recyclerSubItemWidth)));
        horizontalLayoutManager.scrollToPositionWithOffset(currentItemPosition, -scrollPixels);

        // Hide and re-show item properly for proper scrolling
        if (getItem(currentItemPosition).subItems.size() > 1) {
            getSubItem(previousOpenedItemPosition, 0).opened = false;
            getSubItem(currentItemPosition,0).opened = true;
            getSubItem(currentItemPosition,0).isSelected = false;
            notifyItemChanged(previousOpenedItemPosition);
            previousOpenedItemPosition = currentItemPosition;
        }
        currentFeatureSubItem.isSelected = true;
        notifyItemChanged(currentItemPosition);

        previousItemPosition = currentItemPosition;
        previousSubItemPosition = currentSubItemPosition;
        sharedPrefs.putInt("default_item_position_" + featureInfoEnum.getFeatureId(), currentItemPosition);
        sharedPrefs.putInt("" + featureInfoEnum.getFeatureId(), currentSubItemPosition);
    }

    /**
     * Position 0 (or below) on an item with sub items toggles the item open or closed and leaves
     * the selection alone. Any other position, or an item whose only sub item is itself, becomes
     * the new selection. In that case the previous sub item and its parent tile are unmarked, the
     * new one is marked, and both positions are redrawn and saved.
     */
    public void performSubItemSelection(int itemPosition, int subItemPosition) {
        int subItemsSize = numberOfSubItemsInItem(itemPosition);
        if (subItemsSize != 1 && subItemPosition <= 0) {
            considerItemSelection = false;

            boolean alreadyOpened = getSubItem(itemPosition,0).opened;
            if (alreadyOpened) closeOpenedItem(itemPosition);
            else openClosedItem(itemPosition);
        }
        else {
            considerItemSelection = true;

            currentItemPosition = itemPosition;
            currentSubItemPosition = subItemPosition;
            previousFeatureSubItem = getSubItem(previousItemPosition, previousSubItemPosition);
            currentFeatureSubItem = getSubItem(currentItemPosition, currentSubItemPosition);

            previousFeatureSubItem.isSelected = false;
            getSubItem(previousItemPosition,0).isSelected = false;
            currentFeatureSubItem.isSelected = true;

            // Seeing a new sub item clears its flag for good under a key made of its feature, item
            // and sub item ids joined as text.
            if (currentFeatureSubItem.isNew) {
                sharedPrefs.putBoolean("" + currentFeatureSubItem.featureId + currentFeatureSubItem.itemId + currentFeatureSubItem.subItemId, false);
                currentFeatureSubItem.isNew = false;
            }

            notifyItemChanged(previousItemPosition);
            notifyItemChanged(currentItemPosition);

            previousItemPosition = itemPosition;
            previousSubItemPosition = subItemPosition;
            sharedPrefs.putInt("default_item_position_" + featureInfoEnum.getFeatureId(), currentItemPosition);
            sharedPrefs.putInt("" + featureInfoEnum.getFeatureId(), currentSubItemPosition);
        }
    }

    /**
     * Collapses an item's sub-tile container from its current width to 0 over 250 ms and removes
     * the sub-tiles at the end. Touches on the window are blocked until the animation ends, so no
     * click arrives halfway. The item must be on screen, since its holder is looked up directly.
     */
    private void closeOpenedItem(final int position) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        final FeatureSubItem item = getSubItem(position, 0);
        item.opened = false;

        // If one of the hidden sub items is selected, the collapsed tile shows the selection
        // instead, fading in its mark.
        boolean anySubItemSelected = hasAnySelectedSubItem(position);
        if (anySubItemSelected && !item.isSelected) {
            item.isSelected = true;
            itemSelectionWithAnimation(getViewHolder(position).selectedImage, 0f, 1f);
            itemSelectionWithAnimation(getViewHolder(position).selectedCover, 0f, 1f);
        }

        final LinearLayout linearLayout = getViewHolder(position).subItemsContainer;

        final int currentWidth = linearLayout.getWidth();

        ValueAnimator va = ValueAnimator.ofInt(currentWidth, 0);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        final int mDuration = 250;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                linearLayout.getLayoutParams().width = (int)animation.getAnimatedValue();
                linearLayout.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The holder is looked up again when the animation ends, then emptied and given
                // back its WRAP_CONTENT width.
                getViewHolder(position).subItemsContainer.removeAllViews();
                getViewHolder(position).subItemsContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                getViewHolder(position).subItemsContainer.requestLayout();
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                super.onAnimationEnd(animation);
            }
        });
        va.start();
    }

    int previousScrolledValue;
    /**
     * Opens an item in three steps: it binds the holder so the sub-tiles are inflated, widens the
     * container from 0 to its full width, then scrolls the item to the left edge. At the end it
     * closes whichever item was open before, then lets touches through again. The item must be on
     * screen when this starts.
     */
    private void openClosedItem(final int position) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        final FeatureSubItem item = getSubItem(position, 0);
        item.opened = true;
        onBindViewHolder(getViewHolder(position), position);

        final LinearLayout linearLayout = getViewHolder(position).subItemsContainer;
        // While sub-tiles are visible, the parent tile's selection mark fades out.
        if (item.isSelected) {
            item.isSelected = false;
            itemSelectionWithAnimation(getViewHolder(position).selectedImage, 1f, 0f);
            itemSelectionWithAnimation(getViewHolder(position).selectedCover, 1f, 0f);
        }

        float subItemMargin = context.getResources().getDimension(R.dimen.recycler_item_sub_item_margin);
        float subItemWidth  = context.getResources().getDimension(R.dimen.recycler_sub_item_width);

        // No need for -1 below; margin here is just starting margin
        int childCount = linearLayout.getChildCount();
        int endWidth = 0;
        for (int i = 0; i < childCount; i++) {
            endWidth += subItemMargin + subItemWidth;
        }

        ValueAnimator va = ValueAnimator.ofInt(0, endWidth);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        final int mDuration = 250;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                linearLayout.getLayoutParams().width = (int)animation.getAnimatedValue();
                linearLayout.requestLayout();
            }
        });
        va.start();

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The item's screen x position is the distance still to scroll. scrollBy takes
                // only the change since the last frame, which is kept in previousScrolledValue, so
                // the steps add up to exactly xy[0].
                final int[] xy = new int[2];
                getViewHolder(position).itemView.getLocationOnScreen(xy);

                previousScrolledValue = 0;
                ValueAnimator scrollAnim = ValueAnimator.ofInt(0, xy[0]);
                scrollAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                final int mDuration = 200;
                scrollAnim.setDuration(mDuration);
                scrollAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int scrollValue = (int)animation.getAnimatedValue();
                        thisRecyclerView.scrollBy(scrollValue - previousScrolledValue, 0);
                        previousScrolledValue = scrollValue;
                    }
                });

                scrollAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        FeatureSubItem item = getSubItem(previousOpenedItemPosition, 0);
                        // Only a different item that is still open gets closed. Its tile is marked
                        // selected when one of its sub items is selected. The list is then
                        // re-pinned so the new item stays at offset 0 after the old one shrinks.
                        if (previousOpenedItemPosition != position && item.opened) {
                            item.opened = false;
                            if (hasAnySelectedSubItem(previousOpenedItemPosition))
                                item.isSelected = true;
                            else item.isSelected = false;
                            notifyItemChanged(previousOpenedItemPosition);
                            horizontalLayoutManager.scrollToPositionWithOffset(position, 0);
                        }
                        previousOpenedItemPosition = position;
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        super.onAnimationEnd(animation);
                    }
                });
                scrollAnim.start();
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Fades a view's alpha over 250 ms and then resets it to 1. When fading out to 0 the view is
     * set to GONE first, so later it shows at full opacity as soon as it is made visible.
     */
    private void itemSelectionWithAnimation(final View view, float startAlpha, final float endAlpha) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator va = ValueAnimator.ofFloat(startAlpha, endAlpha);
        va.setInterpolator(new DecelerateInterpolator());
        final int mDuration = 250;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((float) animation.getAnimatedValue());
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endAlpha == 0f) view.setVisibility(View.GONE);
                view.setAlpha(1f);
                super.onAnimationEnd(animation);
            }
        });
        va.start();
    }

    // allows clicks events to be caught
    public void setClickListener(RecyclerItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives clicks on items and sub items
    public interface RecyclerItemClickListener {
        void onRecyclerItemClick(View view, int parentItemPosition, int subItemPosition);
    }

    public FeatureItem getItem(int itemPosition) {
        return currentFeatureData.featureItems.get(itemPosition);
    }

    /**
     * The first index is the adapter position and the second the sub item index, where 0 is the
     * item tile itself.
     */
    public FeatureSubItem getSubItem(int parentItemPosition, int subItemPosition) {
        FeatureItem item = currentFeatureData.featureItems.get(parentItemPosition);
        return item.subItems.get(subItemPosition);
    }

    public FeatureItem getCurrentItem() {
        return currentFeatureData.featureItems.get(currentItemPosition);
    }

    public FeatureSubItem getCurrentSubItem() {
        FeatureItem item = currentFeatureData.featureItems.get(currentItemPosition);
        return item.subItems.get(currentSubItemPosition);
    }

    /**
     * Returns the itemId and subItemId of the selection last set by the constructor or
     * performSubItemSelection.
     */
    public int getType() {
        return currentFeatureSubItem.itemId;
    }

    public int getSubType() {
        return currentFeatureSubItem.subItemId;
    }

    public boolean considerItemSelection() {
        return considerItemSelection;
    }

    public boolean isCurrentItemLocked() {
        FeatureItem item = currentFeatureData.featureItems.get(currentItemPosition);
        return item.subItems.get(currentSubItemPosition).isLocked;
    }

    /**
     * Returns null when the position has no bound view on screen; the open and close animations
     * rely on it being visible.
     */
    public ViewHolder getViewHolder(int adapterPosition) {
        return (ViewHolder) thisRecyclerView.findViewHolderForAdapterPosition(adapterPosition);
    }

    private int numberOfSubItemsInItem(int index) {
        FeatureItem item = currentFeatureData.featureItems.get(index);
        return item.subItems.size();
    }

    /**
     * Checks sub items 1..n only, so the item's own flag does not count. An item with a single sub
     * item always gives false.
     */
    public boolean hasAnySelectedSubItem(int adapterPosition) {
        // Starting from 1; ignoring the item itself at pos 0;
        int subItemsSize = numberOfSubItemsInItem(adapterPosition);
        for (int i = 1; i < subItemsSize; i++) {
            if (getSubItem(adapterPosition, i).isSelected) return true;
        }
        return false;
    }

    // This below class sets the filtered image in background thread and updates the bitmap in UI thread.
    private class SetFilteredImageInBg implements Runnable {
        public ImageView imageView;
        boolean canceled;
        // Because canceling is getting done after onBind/onCreate, we'll set the index in UI as default too
        int filterType;
        int filterSubType;
        Handler handler;

        /**
         * The Handler is tied to the looper of the thread that builds the job, here the UI thread
         * during binding. The thumbnail is shown until the filtered result arrives.
         */
        SetFilteredImageInBg(ImageView imageView, int filterType, int filterSubType) {
            canceled = false;
            this.imageView = imageView;
            this.filterType = filterType;
            this.filterSubType = filterSubType;
            handler = new Handler();
            imageView.setImageBitmap(bitmapTobeUsedInFilterFeature);
        }

        public void run() {
            // A job canceled while still queued skips the filter work entirely.
            if (canceled) return;
            final Bitmap filteredBitmap = photoFilter.getFilteredBitmap(filterType, filterSubType, bitmapTobeUsedInFilterFeature);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because cancel or clearReferences may have
                    // run while the filter was being computed. The true tag stops later binds from
                    // queuing it again.
                    if (!canceled && imageView != null) {
                        imageView.setImageBitmap(filteredBitmap);
                        imageView.setTag(true);
                    }
                }
            });
        }

        public void cancel() {
            canceled = true;
        }

        public void clearReferences() {
            imageView = null;
        }
    }
}
