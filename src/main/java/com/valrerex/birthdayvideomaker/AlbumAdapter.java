/*
 * Binds each File in the list to a grid cell with a thumbnail and separate play and share areas,
 * and passes taps to an OnItemclick listener as an absolute path plus a video flag. A file counts
 * as a video when its name contains "mp4". Videos get a thumbnail frame from ThumbnailUtils, and
 * every other file is decoded through BitmapOperation. The list passed to the constructor is used
 * directly for both binding and item count.
 */
package com.valrerex.birthdayvideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    Context context;
    List<File> albums;
    OnItemclick onItemclick;


    public AlbumAdapter(Context context, List<File> albums, OnItemclick onItemclick) {
        this.context = context;
        this.albums = albums;
        this.onItemclick = onItemclick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        File file = albums.get(position);
        Bitmap bm;

        // This is a substring test on the whole name, so "party.mp4" is treated as a video and so
        // is "mp4_cover.jpg", while "party.MP4" is not.
        if (file.getName().contains("mp4")) {
            // createVideoThumbnail can return null, and passing null to setImageBitmap simply
            // leaves the cell without an image.
            bm = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), 3);
            holder.iv_thumb.setVisibility(View.VISIBLE);
            try {
                holder.iv_thumb.setImageBitmap(bm);
            } catch (Exception e) {
            }

        } else {
            holder.iv_thumb.setVisibility(View.VISIBLE);
            try {
                BitmapOperation bitmapOperation = new BitmapOperation(context);
                Bitmap bitmap = bitmapOperation.getBitmapFromPath(file.getAbsolutePath());
                holder.iv_thumb.setImageBitmap(bitmap);
            } catch (Exception e) {
                // A recycled cell does not keep the previous item's thumbnail.
                holder.iv_thumb.setImageBitmap(null);
            }


        }
        // Each listener captures the bind-time position and reads the file from the list again
        // when clicked.
        holder.rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
                if (onItemclick != null) {
                    if (albums.get(position).getName().contains("mp4")) {
                        onItemclick.onItemClickShare(albums.get(position).getAbsolutePath(), true);
                    } else {
                        onItemclick.onItemClickShare(albums.get(position).getAbsolutePath(), false);
                    }
                }

            }
        });
        holder.rl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemclick != null) {
                    if (albums.get(position).getName().contains("mp4")) {
                        onItemclick.onItemClick(albums.get(position).getAbsolutePath(), true);
                    } else {
                        onItemclick.onItemClick(albums.get(position).getAbsolutePath(), false);
                    }


                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }


    /**
     * Looks up the thumbnail and the two tap areas once per inflated cell, so binding does not
     * repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_thumb;
        RelativeLayout rl_play, rl_share;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_thumb = itemView.findViewById(R.id.iv_thumb);
            rl_play = itemView.findViewById(R.id.rl_play);
            rl_share = itemView.findViewById(R.id.rl_share);
        }
    }


    /**
     * Both callbacks receive the absolute file path and whether the name matched "mp4".
     */
    public interface OnItemclick {
        void onItemClick(String filepath, boolean isvideo);

        void onItemClickShare(String filepath, boolean isvideo);
    }
}
