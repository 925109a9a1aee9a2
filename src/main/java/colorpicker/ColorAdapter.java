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
    public List colors = new ArrayList();
    public int size;

    public ColorAdapter(Context context) {
        this.context = context;
        // Side of each square swatch in pixels, used for both width and height.
        size = (int) context.getResources().getDimension(R.dimen._32sdp);
        // colour ramps around the hue circle, followed by a grey ramp
        for (int i = 0; i <= 255; i += 16) {
            colors.add(Color.rgb(255, i, 0));
        }
        for (int i2 = 255; i2 >= 0; i2 -= 16) {
            colors.add(Color.rgb(i2, 255, 0));
        }
        for (int i3 = 0; i3 <= 255; i3 += 16) {
            colors.add(Color.rgb(0, 255, i3));
        }
        for (int i4 = 255; i4 >= 0; i4 -= 16) {
            colors.add(Color.rgb(0, i4, 255));
        }
        for (int i5 = 0; i5 <= 255; i5 += 16) {
            colors.add(Color.rgb(i5, 0, 255));
        }
        for (int i6 = 255; i6 >= 0; i6 -= 16) {
            colors.add(Color.rgb(255, 0, i6));
        }
        for (int i7 = 255; i7 >= 0; i7 -= 11) {
            colors.add(Color.rgb(i7, i7, i7));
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
        // Every item has id 0; the colour is looked up by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Recycled views are reused as they are; only new ones need the square layout params.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setBackgroundColor(((Integer) colors.get(position)).intValue());
        imageView.setId(position);
        return imageView;
    }
}
