/*
 * Adapts a list of preview image paths to rows inflated from layoutID. Each row loads its preview
 * with Glide and, when tapped, passes the path stored in its image's tag to the
 * OnPathSelectedListener. items and AdUtils.backgroundPaths are read by the same index, so
 * backgroundPaths must have at least as many entries, in the same order.
 */
package com.editor.grid.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.R;

import java.util.ArrayList;

import app.common.AdUtils;
import app.photoframe.OnPathSelectedListener;

/**
 * Typography items already downloaded (offline). Each row shows the saved preview; a tap hands
 * the saved template file, read at the same index from AdUtils.backgroundPaths, to the listener.
 */
public class TypographyThumbAdapter extends BaseAdapter {

    public ArrayList<String> items;
    public int layoutID;
    public Context context;
    public OnPathSelectedListener listener;

    public TypographyThumbAdapter(Context context, int layoutID, ArrayList<String> items,
                                  OnPathSelectedListener listener) {
        this.context = context;
        this.layoutID = layoutID;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // convertView is ignored and a new row is inflated every time, which is why the ViewHolder
        // lint check is suppressed.
        View rowView = LayoutInflater.from(context).inflate(layoutID, viewGroup, false);
        // Local items never show the download badge.
        rowView.findViewById(R.id.img_dowenoad).setVisibility(View.GONE);
        ImageView stickerimage = rowView.findViewById(R.id.imgStickerItem);
        // The template path travels in the view's tag, so the click handler reads it from the
        // tapped view rather than from i.
        stickerimage.setTag(AdUtils.backgroundPaths.get(i));
        // The placeholder shows until Glide finishes loading the preview.
        Glide.with(context).load(items.get(i)).placeholder(R.drawable.preview_portrait).into(stickerimage);
        stickerimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPathSelected(v.getTag().toString());
            }
        });
        return rowView;
    }
}
