/*
 * Handles a tap on one swatch of ColorPickerAdapter. It records the tapped position as the
 * adapter's selection and paints the activity's transparentBg view with that swatch's color. It
 * then has the adapter rebind every row so the borders match the new selection.
 */
package app.editor;

import android.graphics.Color;
import android.view.View;

import com.lorlalin.photocut.focus.CutCutActivity;
import com.hb.picsview.photo.editor.R;

public class ColorItemClickListener implements View.OnClickListener {
    public final int position;
    public final ColorPickerAdapter.ColorViewHolder holder;
    public final ColorPickerAdapter adapter;

    public ColorItemClickListener(ColorPickerAdapter adapter, int position, ColorPickerAdapter.ColorViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int color;
        adapter.selectedIndex = position;
        // The border is set on the tapped row at once. The rebind at the end also swaps the
        // previously selected row back to the unselected border.
        holder.itemContainer.setBackground(
                adapter.parentView.getContext().getResources().getDrawable(R.drawable.item_selection_border));

        if (adapter.listener != null) {
            color = adapter.colors.get(position);

            // adapter.listener must be an ActivityHolder, or this cast throws ClassCastException.
            // With no listener set, only the selection border changes.
            CutCutActivity activity = ((ActivityHolder) adapter.listener).activity;
            // the first entry stands for a transparent background
            if (position == 0) {
                activity.transparentBg.setBackgroundColor(Color.TRANSPARENT);
            } else {
                activity.transparentBg.setBackgroundColor(color);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
