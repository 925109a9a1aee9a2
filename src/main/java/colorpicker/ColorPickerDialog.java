/*
 * Shows ColorAdapter's palette in a grid inside a dialog and applies the tapped colour as the
 * collage's fill. onCreate wires up the adapter and a click listener. The listener dismisses the
 * dialog, reads the colour and updates the collage view's fill paint.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.hb.picsview.photo.editor.R;
import com.photocollage.lib.CollageActivity;

public class ColorPickerDialog extends Dialog {
    /**
     * Must be a ColorChosenCallback by the time a swatch is tapped, because the click handler
     * casts it to that type.
     */
    public CollageCallback collageCallback;

    public class ColorClickListener implements AdapterView.OnItemClickListener {
        public final GridView gridView;

        public ColorClickListener(GridView gridView) {
            this.gridView = gridView;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ColorPickerDialog.this.dismiss();
            // Reads the colour back from the grid's adapter, which holds boxed Integers.
            int color = ((Integer) this.gridView.getItemAtPosition(position)).intValue();
            // the callback belongs to the collage screen; its collage view takes the picked colour as fill
            CollageActivity.CollageView collageView = ((CollageActivity.BackgroundColorClick.ColorChosenCallback) ColorPickerDialog.this.collageCallback).owner.activity.collageView;
            // The paint is created the first time a colour is picked.
            if (collageView.fillPaint == null) {
                collageView.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            // Clearing the shader lets the plain colour take effect, since a Paint with a shader
            // draws the shader instead of its colour.
            collageView.fillPaint.setShader(null);
            collageView.fillPaint.setColor(color);
            // postInvalidate schedules a redraw so the new fill appears.
            collageView.postInvalidate();
        }
    }

    public ColorPickerDialog(Context context) {
        super(context);
        setTitle("Color Picker");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_color_picker);
        GridView gridView = (GridView) findViewById(R.id.gridViewColors);
        gridView.setAdapter(new ColorAdapter(getContext()));
        gridView.setOnItemClickListener(new ColorClickListener(gridView));
    }
}
