/*
 * BaseAdapter for a grid of local sticker files. getView inflates a new row for every position,
 * hides its download badge, loads the file with Glide and routes a tap on the image to select.
 * select is the one method subclasses override to send the path elsewhere, as BackgroundAdapter
 * does.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.Activity_Square;
import com.hb.picsview.photo.editor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The stickers already downloaded (offline). A tap hands the sticker file straight to
 * Activity_Square.addImageStickerFromPath.
 */
public class StickerAdapter extends BaseAdapter {

    public ArrayList<String> items;
    /**
     * Kept as the interface type. select casts it to the editor it expects, so the object passed
     * in must be that editor.
     */
    public SquareImageCallback callback;
    public int layoutId;
    public Context context;

    public StickerAdapter(Context context, int layoutId, ArrayList<String> items, SquareImageCallback callback) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // There is no convertView reuse, so each row gets its own click listener bound to its
        // position.
        View rowView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Local files need no download badge.
        rowView.findViewById(R.id.img_dowenoad).setVisibility(View.GONE);
        ImageView stickerImage = rowView.findViewById(R.id.imgStickerItem);
        Glide.with(context).load(new File(items.get(position))).placeholder(R.drawable.preview_square).into(stickerImage);
        stickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through select so that subclasses change only the destination, not the row.
                select(items.get(position));
            }
        });
        return rowView;
    }

    public void select(String path) {
        ((Activity_Square) callback).addImageStickerFromPath(path);
    }
}
