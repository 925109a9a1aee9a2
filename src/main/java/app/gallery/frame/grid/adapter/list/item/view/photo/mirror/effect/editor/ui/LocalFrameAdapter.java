package app.gallery.frame.grid.adapter.list.item.view.photo.mirror.effect.editor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.ads.ui.PicsViewApp;
import app.common.AdUtils;
import app.photoframe.OnPathSelectedListener;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for echo templates already downloaded into the mirror directory. A tap hands the row's
 * tag, the template file, straight to the listener.
 */
public class LocalFrameAdapter extends BaseAdapter {

    public ArrayList<String> items;
    public int layoutID;
    public Context context;
    public ImageView downloadphoto, stickerimage;
    public OnPathSelectedListener listener;

    public LocalFrameAdapter(Context context, int layoutID, ArrayList<String> items,
                             OnPathSelectedListener listener) {
        File mirrorDire = new File(PicsViewApp.getEcchoMirrorDir(context).toString());
        if (!mirrorDire.exists()) {
            mirrorDire.mkdirs();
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
        View rowView = inflater.inflate(layoutID, viewGroup, false);
        downloadphoto = rowView.findViewById(R.id.img_dowenoad);
        stickerimage = rowView.findViewById(R.id.imgStickerItem);
        // Local templates never show the download badge.
        downloadphoto.setVisibility(View.GONE);
        stickerimage.setTag(AdUtils.backgroundPaths.get(i).toString());
        Glide.with(context).load(items.get(i)).placeholder(R.drawable.preview_square).into(stickerimage);
        stickerimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPathSelected(v.getTag().toString());
            }
        });

        return rowView;
    }
}
