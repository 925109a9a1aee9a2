/*
 * List adapter for sticker thumbnails in which a tap reports the item's path straight to the
 * listener, with no download step. Thumbnails load through Glide from urls, while each tap target
 * is tagged from AdUtils.backgroundPaths at the same index. The constructor creates the directory
 * from getCrazyEffectDir if it is absent.
 */
package app.photoframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hb.picsview.photo.editor.R;

import app.ads.ui.PicsViewApp;
import app.common.AdUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {

    public Context context;
    public int layoutRes;
    public OnPathSelectedListener listener;
    public ArrayList<String> urls;
    /**
     * Every getView call overwrites these, so they refer to the most recently built row rather
     * than to any particular one.
     */
    public ImageView stickerImage,downloadIcon;



    public StickerAdapter (Context context, int layoutRes, ArrayList<String> urls, OnPathSelectedListener listener)
    {
        File files = new File(PicsViewApp.getCrazyEffectDir(context).toString());
        if (!files.exists()) {
            // mkdirs also creates missing parent directories, and its boolean result is ignored.
            files.mkdirs();
        }

        this.context = context;
        this.layoutRes = layoutRes;
        this.listener = listener;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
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
    public View getView(final int i, View v, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view v is ignored, so each row gets
        // its own views and click listener.
        View view = LayoutInflater.from(context).inflate(layoutRes,viewGroup,false);
        downloadIcon = (ImageView) view.findViewById(R.id.img_dowenoad);
        stickerImage = (ImageView) view.findViewById(R.id.imgStickerItem);
        // Items here need no download, so the icon is always hidden.
        downloadIcon.setVisibility(View.GONE);
        // Tag from AdUtils.backgroundPaths, thumbnail from urls: both must line up by index
        // and hold at least getCount() entries.
        stickerImage.setTag(AdUtils.backgroundPaths.get(i).toString());

        RequestBuilder<Drawable> imageRequest= Glide.with(context).load(urls.get(i));
        imageRequest.placeholder(R.drawable.preview_portrait).into(stickerImage);

        stickerImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The listener receives the backgroundPaths entry stored as the tag, not the urls
                // entry used for the thumbnail.
                String selectedUrl = view.getTag().toString();
                listener.onPathSelected(selectedUrl);
            }
        });

        return view;
    }
}
