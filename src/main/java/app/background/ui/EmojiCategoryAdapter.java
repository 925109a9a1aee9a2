/*
 * Binds each emoji background thumbnail to a grid cell and marks whether its file still has to be
 * downloaded. The thumbnail comes from items, while the file name checked on disk and the pro flag
 * come from EmojiAssets at the same position. Each cell gets a CategoryItemClickListener that
 * holds its position and asks the activity to load that emoji. The constructor tries to create the
 * storage directory up front.
 */
package app.background.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mibenex.emoji.EmojiBackgroundActivity;
import com.hb.picsview.photo.editor.R;

import app.ads.ui.PicsViewApp;
import app.data.EmojiAssets;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows a grid of emoji thumbnails. items, EmojiAssets.backgroundUrls and EmojiAssets.proFlags are
 * read at the same position and must stay aligned and equally long.
 */
public class EmojiCategoryAdapter extends RecyclerView.Adapter {
    public EmojiBackgroundActivity activity;
    /**
     * Holds the image sources handed to Glide, and its size sets the number of cells.
     */
    public ArrayList<String> items;

    /**
     * Caches the four views of one cell so that binding needs no further lookups.
     */
    public class EmojiItemViewHolder extends RecyclerView.ViewHolder {
        public View clickArea;
        public ImageView downloadIcon;
        public ImageView proIcon;
        public ImageView thumbnail;

        public EmojiItemViewHolder(View itemView) {
            super(itemView);
            this.clickArea = itemView.findViewById(R.id.view_list_item_video_click);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.img_grid_item);
            this.downloadIcon = (ImageView) itemView.findViewById(R.id.img_dowenoad);
            this.proIcon = (ImageView) itemView.findViewById(R.id.img_pro);
        }
    }

    public EmojiCategoryAdapter(EmojiBackgroundActivity activity, ArrayList<String> items) {
        this.items = items;
        this.activity = activity;
        setDownloadDir();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmojiItemViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.emoji_category_items, parent, false));
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EmojiItemViewHolder itemHolder = (EmojiItemViewHolder) holder;
        // Glide.with(activity) ties the image request to the activity's lifecycle.
        Glide.with(this.activity).load(this.items.get(position)).into(itemHolder.thumbnail);
        // A position past the end of backgroundUrls throws even when items is longer.
        String emojiName = EmojiAssets.backgroundUrls.get(position).toString();
        // The download icon stays visible until the file is stored locally.
        if (!new File(PicsViewApp.getEmojiBackgroundDir(this.activity).getAbsolutePath().toString() + File.separator + PicsViewApp.getFileName(emojiName)).exists()) {
            itemHolder.downloadIcon.setVisibility(View.VISIBLE);
            // The tag is true only when the file is not on disk and the item is flagged pro; a
            // stored file always gets false.
            if (EmojiAssets.proFlags.get(position).booleanValue()) {
                itemHolder.clickArea.setTag(Boolean.valueOf(true));
            } else {
                itemHolder.clickArea.setTag(Boolean.valueOf(false));
            }
            // The pro icon is set to GONE in both branches, so this code never shows it.
            itemHolder.proIcon.setVisibility(View.GONE);
        } else {
            itemHolder.clickArea.setTag(Boolean.valueOf(false));
            itemHolder.proIcon.setVisibility(View.GONE);
            itemHolder.downloadIcon.setVisibility(View.GONE);
        }
        // A new listener is created on each bind, so a recycled view always carries its current
        // position.
        itemHolder.clickArea.setOnClickListener(new CategoryItemClickListener(this, position));
    }

    /**
     * Any exception from locating or creating the directory is swallowed, so construction goes on
     * without it.
     */
    private void setDownloadDir() {
        try {
            File newFolder = new File(PicsViewApp.getEmojiBackgroundDir(this.activity).getAbsolutePath().toString());
            if (!newFolder.exists()) {
                newFolder.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
