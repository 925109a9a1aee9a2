/*
 * Feeds a RecyclerView grid with preview addresses that Glide loads, one item_background_grid cell
 * each. The previews list sets the item count, while a tap asks downloadUrl for the address to
 * hand to the activity's downloadFile. The two lists must therefore stay in step index for index.
 * Subclasses change only downloadUrl.
 */
package com.photostock.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.R;
import com.meltadex.PixabayMainActivity;
import com.photostock.api.PixabayPhotoData;

import java.util.ArrayList;

/** The photo search's previews; a tap downloads the full-size picture at the same index. */
public class PixabayAdapter extends RecyclerView.Adapter<PixabayAdapter.Holder> {
    public final PixabayMainActivity activity;
    public final ArrayList<String> previews;

    public PixabayAdapter(PixabayMainActivity activity, ArrayList<String> previews) {
        this.activity = activity;
        this.previews = previews;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_background_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The preview_square placeholder shows until Glide has loaded the address.
        Glide.with(activity).load(previews.get(position)).placeholder(R.drawable.preview_square).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured when the cell is bound, but the download list is read when
                // the tap happens. That list must still be at least that long at tap time.
                activity.downloadFile(downloadUrl(position));
            }
        });
    }

    /** The full-size picture of the preview at position. */
    public String downloadUrl(int position) {
        // Reads the shared static result list, not the adapter's own previews.
        return PixabayPhotoData.largeImageUrls.get(position);
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_background);
        }
    }
}
