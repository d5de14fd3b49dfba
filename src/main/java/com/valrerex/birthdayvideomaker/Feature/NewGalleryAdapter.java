/*
 * Supplies the gallery's views: one per FeatureInfoEnum constant, flanked by an invisible padding
 * item at each end sized so the first and last tabs can reach the centre. The constructor
 * pre-measures every label so NewGallery can compute scroll distances before anything is bound.
 * Binding records each view in itemViews by adapter position and each label in textViews by
 * feature index, which lets setSelection recolour visible labels. Adapter position p shows feature
 * p minus one.
 */
package com.valrerex.birthdayvideomaker.Feature;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.birthdayvideomaker.R;

public class NewGalleryAdapter extends RecyclerView.Adapter<NewGalleryAdapter.ViewHolder> {

    // Adapter vars
    private LayoutInflater inflater;
    private Context context;
    private FeatureData[] featureData;

    // Main vars
    public int[] viewWidths;

    private int numberOfItems; // The number of actual features
    private int actualNumberOfItems; // Includes padding items (+2)
    private final int VIEW_TYPE_ITEM = -2020;
    private final int VIEW_TYPE_PADDING = -1010;

    RecyclerItemClickListener mClickListener;
    private RecyclerView thisRecyclerView;

    int selectedPosition = 0;
    /**
     * An entry is null until its label is bound, and again after its holder moves to another
     * feature.
     */
    public TextView[] textViews;
    /**
     * Read by NewGallery's onScrolled to find which tab spans the centre line.
     */
    public View[] itemViews;

    public NewGalleryAdapter(Context context, FeatureData[] featureData, RecyclerView recyclerView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.featureData = featureData;
        this.thisRecyclerView = recyclerView;
        this.numberOfItems = FeatureInfoEnum.values().length;
        this.actualNumberOfItems = numberOfItems + 2;
        textViews = new TextView[numberOfItems];
        itemViews = new View[actualNumberOfItems];
        viewWidths = new int[actualNumberOfItems];

        View view = inflater.inflate(R.layout.feature_gallery_single_view, null);
        TextView nameText = view.findViewById(R.id.name_text);
        ImageView mainImage = view.findViewById(R.id.main_image);

        for (int i = 0; i < numberOfItems; i++) {
            nameText.setText(FeatureInfoEnum.values()[i].getFeatureName().toUpperCase());
            // measure(0, 0) passes UNSPECIFIED specs, giving the natural width for each label; one
            // offscreen view is reused with only its text changed.
            view.measure(0, 0);
            viewWidths[i + 1] = view.getMeasuredWidth();
        }

        // Padding width is half the list width minus half the neighbouring tab, e.g. 1080 and 200
        // give 440, putting that tab's centre at 540. The RecyclerView must already have layout
        // params with a pixel width.
        viewWidths[0] = thisRecyclerView.getLayoutParams().width / 2 - viewWidths[1] / 2;
        viewWidths[actualNumberOfItems - 1] = thisRecyclerView.getLayoutParams().width / 2 - viewWidths[actualNumberOfItems - 2] / 2;
    }

    @Override
    public int getItemCount() {
        return actualNumberOfItems;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == getItemCount() - 1) {
            return VIEW_TYPE_PADDING;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same layout; the holder hides the padding item's content.
        View view = inflater.inflate(R.layout.feature_gallery_single_view, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        itemViews[position] = holder.itemView;
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            // textViews is indexed by feature, one less than the adapter position; a recycled
            // holder's text view leaves the entry of the feature it showed before.
            for (int i = 0; i < textViews.length; i++) if (textViews[i] == holder.textView) textViews[i] = null;
            textViews[position - 1] = holder.textView;
            // White marks the selected feature and grey the rest, matching setSelection, so a
            // label bound later still shows the current selection.
            textViews[position - 1].setTextColor(position - 1 == selectedPosition ? Color.WHITE : Color.rgb(126, 126, 126));
            textViews[position - 1].setText(FeatureInfoEnum.values()[position - 1].getFeatureName().toUpperCase());
            newIndicatorViewAction(position - 1);

            if (position == 1) {
                holder.main_image.setImageResource(R.drawable.ic_effect);
            } else if (position == 2) {
                holder.main_image.setImageResource(R.drawable.ic_slide);
            } else if (position == 3) {
                holder.main_image.setImageResource(R.drawable.ic_frame);
            } else if (position == 4) {
                holder.main_image.setImageResource(R.drawable.ic_filter);
            } else if (position == 5) {
                holder.main_image.setImageResource(R.drawable.ic_music);
            } else if (position == 6) {
                holder.main_image.setImageResource(R.drawable.ic_motion);
            } else if (position == 7) {
                holder.main_image.setImageResource(R.drawable.ic_speed);
            }
        }
        // The padding view's width comes from viewWidths rather than its layout, reapplied on
        // every bind.
        if (position == 0 || position == actualNumberOfItems - 1) {
            itemViews[position].getLayoutParams().width = viewWidths[position];
            itemViews[position].requestLayout();
        }
    }

    /**
     * Scans feature i's items and sub-items for an isNew flag, and the labelled break leaves both
     * loops at the first match. featureData must hold an entry for every index up to the feature
     * count minus one.
     */
    public void newIndicatorViewAction(int i) {
        boolean isRequired = false;
        view:
        for (int j = 0; j < featureData[i].featureItems.size(); j++) {
            for (int k = 0; k < featureData[i].featureItems.get(j).subItems.size(); k++) {
                if (featureData[i].featureItems.get(j).subItems.get(k).isNew) {
                    isRequired = true;
                    break view;
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView main_image;
        View itemView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;

            // Padding holders keep textView and main_image null and get no click listener, so only
            // feature tabs are clickable.
            if (viewType == VIEW_TYPE_PADDING) {
                itemView.findViewById(R.id.root).setVisibility(View.GONE);
            } else if (viewType == VIEW_TYPE_ITEM) {

                textView = itemView.findViewById(R.id.name_text);
                main_image = itemView.findViewById(R.id.main_image);
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                // Passes the adapter position, which NewGallery.performSelection takes directly as
                // the tab to centre.
                mClickListener.onRecyclerItemClick(v, getAdapterPosition());
            }
        }
    }

    // Setting on Click Listener for the item of the list
    public interface RecyclerItemClickListener {
        void onRecyclerItemClick(View recyclerItemView, int position);
    }

    // Returns the drawable name for the given feature number
    public String getdrawable(int i) {
        // Each number from 1 to 7 maps to one resource name given as text; any other number
        // returns the initial value.
        String drawable = "";
        if(i == 1){
            drawable = "R.drawble.ic_slide";
        }
        if(i == 2){
            drawable = "R.drawble.ic_effect";
        }
        if(i == 3){
            drawable = "R.drawble.ic_frame";
        }
        if(i == 4){
            drawable = "R.drawble.ic_filter";
        }
        if(i == 5){
            drawable = "R.drawble.ic_music";
        }
        if(i == 6){
            drawable = "R.drawble.ic_motion";
        }
        if(i == 7){
            drawable = "R.drawble.ic_speed";
        }

        return drawable;
    }

    public void setClickListener(RecyclerItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Includes the two padding items, so feature tabs are positions 1 to this minus 2.
     */
    public int getNumberOfItems() {
        return actualNumberOfItems;
    }

    /**
     * position is a feature index; only labels currently bound are recoloured, and
     * selectedPosition colours labels bound later.
     */
    public void setSelection(int position) {
        selectedPosition = position;
        for (int i = 0; i < textViews.length; i++) {
            if (textViews[i] != null) {
                if (i == position) {
                    textViews[i].setTextColor(Color.WHITE);
                } else {
                    textViews[i].setTextColor(Color.rgb(126, 126, 126));
                }
            }
        }
    }
}
