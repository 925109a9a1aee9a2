/*
 * Lists color swatches from an array of color strings and reports the tapped one. Each row is
 * tagged with its string at bind time. One click handler, the adapter itself, reads the tag back
 * and passes it to the listener if one is set.
 */
package app.photoframe;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hb.picsview.photo.editor.R;

import app.util.LayoutInflaters;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> implements View.OnClickListener {
    /**
     * Each entry must be a string that Color.parseColor accepts, such as "#FF0000", or binding
     * throws IllegalArgumentException.
     */
    public String[] colors;
    public OnColorClickListener listener = null;

    public interface OnColorClickListener {
        void onColorSelected(View view, String color);
    }

    public static class ColorHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ColorHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.imgitem_color);
        }
    }

    public ColorAdapter(String[] colors, Context context) {
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ColorHolder holder = new ColorHolder(LayoutInflaters.inflate(viewGroup, R.layout.act_item_color, viewGroup, false));
        // All rows share this handler, and the tag set in onBindViewHolder identifies the row, so
        // a recycled holder reports the color it currently shows.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int i) {
        holder.image.setBackground(new ColorSwatchDrawable(Color.parseColor(this.colors[i])));
        holder.itemView.setTag(this.colors[i]);
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            // A tap with no listener assigned is ignored.
            this.listener.onColorSelected(view, (String) view.getTag());
        }
    }
}
