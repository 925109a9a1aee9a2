/*
 * Backs a RecyclerView row of color swatches built from three resource colors, the first at
 * position 0. Each bind draws the swatch and picks a selected or unselected border by comparing
 * the position with selectedIndex. It also attaches a ColorItemClickListener, which updates
 * selectedIndex and triggers a full rebind, so the selection lives only in that field.
 */
package app.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hb.picsview.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

import app.util.LayoutInflaters;

public class ColorPickerAdapter extends RecyclerView.Adapter {

    /**
     * Starts at 0, so the first entry is the one marked before any tap.
     */
    public int selectedIndex = 0;

    /**
     * Declares no methods; ColorItemClickListener casts whatever is stored in listener to
     * ActivityHolder.
     */
    public interface ColorSelectionListener {

    }

    public List<Integer> colors;
    public ColorSelectionListener listener;
    /**
     * Set to the row inflated most recently in onCreateViewHolder. Binding and clicks read only
     * its Context, for drawable lookups.
     */
    public View parentView;

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public View colorView;
        public final View itemContainer;

        public ColorViewHolder(View itemView, ColorItemClickListener onItemClickListener) {
            super(itemView);

            colorView = itemView.findViewById(R.id.color_view);
            itemContainer = itemView.findViewById(R.id.item_container);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        View view = holder.colorView;

        // Position 0 shows the bg drawable instead of its stored color.
        if (position == 0) {
            view.setBackground(parentView.getContext()
                    .getResources()
                    .getDrawable(R.drawable.bg));
        } else {
            view.setBackgroundColor(colors.get(position));
        }

        View itemContainer = holder.itemContainer;
        if (position == selectedIndex) {
            itemContainer.setBackground(parentView.getContext()
                    .getResources()
                    .getDrawable(R.drawable.item_selection_border));
        } else {
            itemContainer.setBackground(parentView.getContext()
                    .getResources()
                    .getDrawable(R.drawable.item_unselection_border));
        }

        // A new listener on each bind captures the current position, so a reused holder never
        // reports a position it had before.
        holder.itemView.setOnClickListener(new ColorItemClickListener(this, position, holder));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parentView = LayoutInflaters.inflate(parent, R.layout.layout_list_color_picker, parent, false);
        return new ColorViewHolder(parentView, null);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }


    public ColorPickerAdapter(Context context) {
        super();
        List<Integer> list = new ArrayList<>();
        list.add(ContextCompat.getColor(context, R.color.transparent));
        list.add(ContextCompat.getColor(context, R.color.colorAccent));
        list.add(ContextCompat.getColor(context, R.color.colorOnSecondary));
        LayoutInflater.from(context);
        this.colors = list;
        LayoutInflater.from(context);
    }
}
