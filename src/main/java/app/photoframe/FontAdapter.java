/*
 * RecyclerView adapter that previews each font asset in fontNames and applies the tapped one to
 * text editing. onBindViewHolder sets each row's label typeface from the asset path and tags the
 * row with that path; onClick, the shared listener of all rows, reads the path back and passes it
 * to the FontEditHost activity's applyTextStyle.
 */
package app.photoframe;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LayoutInflaters;
import com.hb.picsview.photo.editor.R;

public class FontAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Font paths inside the app's assets, resolved through context; the array length is the item
     * count.
     */
    public String[] fontNames;
    public Context context;
    public FontListener listener = null;


    /**
     * Interfaces
     */
    public interface FontListener {
    }

    /**
     * Constructors
     */
    public FontAdapter(String[] items, Context context) {
        fontNames = items;
        this.context = context;
    }

    /**
     * Override methods
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag holds the asset path stored during binding, not the position.
            String fontPath = (String) view.getTag();
            FontEditHost fontHost = (FontEditHost) listener;
            // Only the middle argument carries the font; the other two are passed as empty
            // strings.
            fontHost.activity.applyTextStyle("", fontPath, "");

        }
    }

    @Override
    public int getItemCount() {
        return this.fontNames.length;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder effectViewHolder = (FontViewHolder) holder;

            effectViewHolder.labelView.setTypeface(Typeface.createFromAsset(context.getAssets(), this.fontNames[position]));

            effectViewHolder.itemView.setTag(this.fontNames[position]);
        }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflaters.inflate(parent, R.layout.act_item_font, parent, false);
        FontViewHolder holder = new FontViewHolder(itemView);

        itemView.setOnClickListener(this);

        return holder;
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public FontViewHolder(View itemView) {
            super(itemView);


            labelView = (TextView) itemView.findViewById(R.id.itemColorForText);
        }
    }
}
