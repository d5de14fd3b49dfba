/*
 * Shows the fetched apps as a grid. Each cell gets the app name, reformatted by getCapsSentences,
 * and the app logo loaded with Glide, and a tap opens the app's store listing. The store ID is
 * taken from the app link after the first "=". It is tried first as a market: URI and, if no app
 * handles that, as the store's web page.
 */
package com.valrerex.birthdayvideomaker.market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.birthdayvideomaker.R;

import java.util.ArrayList;

public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.ViewHolder> {
    /**
     * Kept by reference; MarketActivity passes in its interadsarrayList.
     */
    ArrayList<InterAdsModel> appList;

    Context context;

    public MarketAdapter(Context context, ArrayList<InterAdsModel> data) {
        this.appList = data;
        this.context = context;
    }

    @NonNull
    @Override
    public MarketAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.item_download, parent, false);
        return new MarketAdapter.ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull MarketAdapter.ViewHolder holder, int position) {
        holder.appNameView.setText(getCapsSentences(appList.get(position).getApp_name()));

        // The ic_logo resource is shown until the remote logo loads.
        Glide.with(context).load(appList.get(position).getImg_logo_url()).placeholder(R.mipmap.ic_logo).into(holder.thumbnailView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String app_url = appList.get(position).getApp_link();
                // Takes everything after the first "=", so a link ending in "?id=com.example.app"
                // gives "com.example.app". With no "=", indexOf returns -1 and the whole link is
                // used.
                String app_id = app_url.substring(app_url.indexOf("=") + 1);
                app_id = app_id.trim();

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_id)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_id)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView appNameView;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.img_thumb);
            appNameView = itemView.findViewById(R.id.txt_app_name);
        }

    }

    /**
     * Lower-cases the text, splits it on single spaces and upper-cases the first letter of each
     * word, so "hello  WORLD" gives "Hello World".
     */
    private String getCapsSentences(String tagName) {
        String[] splits = tagName.toLowerCase().split(" ");

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < splits.length; i++) {
            String eachWord = splits[i];
            // Repeated spaces produce empty words
            if (eachWord.length() == 0) {
                continue;
            }
            // A space is added only between kept words, so leading, trailing and repeated spaces
            // disappear.
            if (sb.length() > 0) {
                sb.append(" ");
            }
            String cap = eachWord.substring(0, 1).toUpperCase() + eachWord.substring(1);
            sb.append(cap);
        }
        return sb.toString();
    }
}
