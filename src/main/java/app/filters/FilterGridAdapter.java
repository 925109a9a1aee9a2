/*
 * Feeds a GridView with one cell per FilterItem, showing each item's drawable as a thumbnail and a
 * mark when the item is selected. getView recycles cells through a GridHolder stored in the view
 * tag, then Glide loads items[i].resId into the thumbnail and the selected field decides the
 * mark's visibility.
 */
package app.filters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.R;

public class FilterGridAdapter extends BaseAdapter {

    public LayoutInflater inflater;

    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public FilterItem[] items;

    public Context context;

    public FilterGridAdapter(Context ctx, FilterItem[] items, GridView grid) {
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BitmapFactory.decodeResource(ctx.getResources(), R.drawable.loade_main);


        context = ctx;
        // With inSampleSize 2, a decode given these options returns a bitmap at half width and
        // height, so an 800x600 source yields 400x300.
        decodeOptions.inSampleSize = 2;

        this.items = items;
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int i) {
        return items[i];
    }

    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("NewApi")
    public View getView(int i, View view, ViewGroup viewGroup) {

        GridHolder holder;

        if (view == null) {

            view = inflater.inflate(R.layout.act_locallity1, null);

            holder = new GridHolder();
            holder.thumb = (ImageView) view.findViewById(R.id.img_view_1);
            holder.selectedMark = (ImageView) view.findViewById(R.id.image_view_item_selected);

            view.setTag(holder);

        } else {
            holder = (GridHolder) view.getTag();
        }

        Glide.with(context).load(items[i].resId).into(holder.thumb);


        // A positive selected value shows the mark and zero or negative hides it; visibility only
        // switches between VISIBLE and INVISIBLE, so a mark set to GONE stays GONE.
        if (items[i].selected > 0) {
            if (holder.selectedMark.getVisibility() == View.INVISIBLE)
                holder.selectedMark.setVisibility(View.VISIBLE);
        } else
            if (holder.selectedMark.getVisibility() == View.VISIBLE)
                holder.selectedMark.setVisibility(View.INVISIBLE);

        return view;
    }

    public static class GridHolder {
        public ImageView thumb;
        public ImageView selectedMark;

    }
}
