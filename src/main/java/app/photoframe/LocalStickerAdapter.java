/*
 * Lists local frames with no download step. Each row hides the download badge and loads items[i]
 * through Glide. A click hands the row's tag, the string at the same index of
 * AdUtils.backgroundPaths, to the listener unchanged.
 */
package app.photoframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.ads.ui.PicsViewApp;
import app.common.AdUtils;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.R;

import java.io.File;
import java.util.ArrayList;

public class LocalStickerAdapter extends BaseAdapter {

    public ArrayList<String> items;
    public int layoutID;
    public Context context;
    public ImageView downloadphoto, stickerimage;
    /**
     * Receives the raw backgroundPaths entry, unlike the download adapters, which pass a path
     * inside a local directory.
     */
    public OnPathSelectedListener listener;

    public LocalStickerAdapter(Context context, int layoutID, ArrayList<String> items,
                              OnPathSelectedListener listener) {
        File photoDire = new File(PicsViewApp.getPhotoFrameDir(context).toString());
        if (!photoDire.exists()) {
            photoDire.mkdirs();
        }
        this.context = context;
        this.layoutID = layoutID;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Rows have no item object or id: null and 0 are returned for every position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView;
        // A new row is inflated on every call and the recycled view is ignored.
        rowView = inflater.inflate(layoutID, viewGroup, false);
        downloadphoto = rowView.findViewById(R.id.img_dowenoad);
        stickerimage = rowView.findViewById(R.id.imgStickerItem);
        downloadphoto.setVisibility(View.GONE);
        // The tag comes from AdUtils.backgroundPaths at the same index, so that list needs at least
        // getCount() entries.
        stickerimage.setTag(AdUtils.backgroundPaths.get(i).toString());
        Glide.with(context).load(items.get(i)).placeholder(R.drawable.preview_square).into(stickerimage);
        stickerimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedUrl = v.getTag().toString();
                // No file check or download happens here; each click forwards the tag string as
                // is.
                listener.onPathSelected(selectedUrl);
            }
        });

        return rowView;
    }

}
