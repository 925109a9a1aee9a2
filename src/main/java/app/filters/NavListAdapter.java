/*
 * Fills a navigation list with rows pairing a label from names with an icon from images, reusing
 * rows through a NavHolder kept in the view tag.
 */
package app.filters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.picsview.photo.editor.R;

public class NavListAdapter extends BaseAdapter {

    public Context context;

    public NavListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Row count comes from images alone, so names needs at least as many entries or names[pos]
        // throws.
        return images.length;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup vg) {
        NavHolder holder;
        if (view == null) {
            holder = new NavHolder();

            // The context must be an Activity, otherwise this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            // Passing the parent with attachToRoot false applies its layout params without adding
            // the row to it.
            view = inflater.inflate(R.layout.act_locality3, vg, false);

            holder.text = (TextView) view.findViewById(R.id.nav_list_text);
            holder.image = (ImageView) view.findViewById(R.id.nav_list_image);

            view.setTag(holder);
        }
        else {
            holder = (NavHolder) view.getTag();
        }

        holder.text.setText(names[pos]);
        holder.image.setImageDrawable(context.getResources().getDrawable(images[pos]));

        return view;
    }

    public int[] images = {R.mipmap.ic_launcher };

    public String[] names = {"Love"};

    public static class NavHolder {

        public TextView text;
        public ImageView image;
    }
}
