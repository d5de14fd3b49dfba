/*
 * Shows InterAdsModel entries in a RecyclerView, one card per entry with its capitalized app name
 * and logo, and opens the store page for an entry's package when its card is tapped.
 * onCreateViewHolder inflates single_item_interads into a ViewHolder, onBindViewHolder fills it
 * from appList by position and attaches the click handler, and getItemCount bounds the positions
 * by the list size. The list is kept by reference, so edits to it show only after the adapter is
 * notified.
 */
package com.valrerex.birthdayvideomaker.market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.birthdayvideomaker.R;

import java.util.ArrayList;

public class InterAdsRecyclerViewAdpater extends RecyclerView.Adapter<InterAdsRecyclerViewAdpater.ViewHolder> {

    Context context;
    ArrayList<InterAdsModel> appList;
    InterAdsRecyclerViewAdpater.ViewHolder lastViewHolder;
    View lastView;

    public InterAdsRecyclerViewAdpater(Context context, ArrayList<InterAdsModel> appList) {
        try {
            this.appList = appList;
            this.context = context;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public InterAdsRecyclerViewAdpater.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        try {
            // lastView and lastViewHolder are overwritten on each call; if inflation throws, the
            // exception is printed and the previous holder is returned, which is null on the first
            // call.
            lastView = LayoutInflater.from(context)
                    .inflate(R.layout.single_item_interads, parent, false);
            lastViewHolder = new InterAdsRecyclerViewAdpater.ViewHolder(lastView);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return lastViewHolder;
    }

    @Override
    public void onBindViewHolder(final InterAdsRecyclerViewAdpater.ViewHolder holder, final int position) {
        // The app name must be non-null, since getCapsSentences lowercases it before splitting.
        holder.appnametv.setText(getCapsSentences(appList.get(position).getApp_name()));
        try {
            // Glide shows ic_logo until the logo URL loads; only a NullPointerException from this
            // chain is caught.
            Glide.with(context).load(appList.get(position).getImg_logo_url()).placeholder(R.mipmap.ic_logo).into(holder.imageiv);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        // The handler reads appList at the position bound here, at the moment of the tap.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is whatever follows the first '=' in the store link
                String link=appList.get(position).getApp_link();
                // Only the first '=' counts, so a link ending "details?id=abc.def&x=1" gives
                // "abc.def&x=1"; with no '=' at all, indexOf returns -1, the start becomes 0 and
                // the whole link is used.
                String app_id = link.substring(link.indexOf("=") + 1);
                app_id = app_id.trim();
                Log.e("youtubesfce", app_id);
                try
                {
                    // The market scheme targets an installed store app; when no activity handles
                    // it, the same package id is opened on the web store page, and a failure there
                    // propagates.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="+app_id)));
                }
                catch (ActivityNotFoundException e)
                {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id="+app_id)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageiv;
        TextView appnametv;
        CardView card_view;
        public ViewHolder(View itemView) {
            super(itemView);
            card_view = itemView.findViewById(R.id.card_view);
            imageiv = itemView.findViewById(R.id.img_app);
            appnametv = itemView.findViewById(R.id.txt_appname);
        }
    }

    /**
     * Lowercases, splits on single spaces and upper-cases each word's first character; empty
     * pieces from repeated spaces are dropped, so "HELLO  world" splits into "hello", "", "world"
     * and returns "Hello World".
     */
    private String getCapsSentences(String tagName) {
        String[] splits = tagName.toLowerCase().split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < splits.length; i++) {
            String eachWord = splits[i];
            // A space is added only before a non-empty word after the first piece, so a leading
            // space survives as one: " abc" returns " Abc".
            if (i > 0 && eachWord.length() > 0) {
                sb.append(" ");
            }
            if (eachWord.length() > 0) {
                String cap = eachWord.substring(0, 1).toUpperCase()
                        + eachWord.substring(1);
                sb.append(cap);
            }
        }
        return sb.toString();
    }
}
