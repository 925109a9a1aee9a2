/*
 * Supplies a fixed palette of colour swatches to a grid. The constructor fills colors once, and
 * getView paints one square ImageView per entry, reusing a recycled view when one is given.
 */
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hb.picsview.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends BaseAdapter {
    public Context context;
    /**
     * Holds boxed Integer colours; getItem and getView cast each entry back.
     */
    public List colors = new ArrayList();
    /**
     * Swatch edge in pixels, taken from the _32sdp dimension.
     */
    public int size;

    public ColorAdapter(Context context) {
        this.context = context;
        size = (int) context.getResources().getDimension(R.dimen._32sdp);
        // colour ramps around the hue circle, followed by a grey ramp
        for (int i = 0; i <= 255; i += 16) {
            colors.add(Color.rgb(255, i, 0));
        }
        for (int i = 255; i >= 0; i -= 16) {
            colors.add(Color.rgb(i, 255, 0));
        }
        for (int i = 0; i <= 255; i += 16) {
            colors.add(Color.rgb(0, 255, i));
        }
        for (int i = 255; i >= 0; i -= 16) {
            colors.add(Color.rgb(0, i, 255));
        }
        for (int i = 0; i <= 255; i += 16) {
            colors.add(Color.rgb(i, 0, 255));
        }
        for (int i = 255; i >= 0; i -= 16) {
            colors.add(Color.rgb(255, 0, i));
        }
        // Step 11 from 255 gives 24 greys ending at 2, for 120 colours in all.
        for (int i = 255; i >= 0; i -= 11) {
            colors.add(Color.rgb(i, i, i));
        }
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return (Integer) colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell swatches apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // Square layout params are set only on new views; a recycled view keeps the ones it
            // already has.
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setBackgroundColor(((Integer) colors.get(position)).intValue());
        // The view id is set to the position, so a view's id matches the swatch it shows.
        imageView.setId(position);
        return imageView;
    }
}
