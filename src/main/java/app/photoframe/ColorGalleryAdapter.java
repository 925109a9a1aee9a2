/*
 * Shows color swatches in fixed-size cells and, on a tap, recolors the selected sticker on the
 * edit screen with the picked color. Binding tags each cell with its color string. The click
 * handler reads that tag and scans the activity's static sticker container for a selected
 * StickerView. The listener is only checked for being set, so a tap does nothing until some
 * GalleryClickListener is assigned.
 */
package app.photoframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;
import com.hb.picsview.photo.editor.R;

import app.util.LayoutInflaters;
import lib.editor.sticker.view.StickerView;

public class ColorGalleryAdapter extends RecyclerView.Adapter<ColorGalleryAdapter.ImageHolder> implements View.OnClickListener {
    public Context context;
    public String[] colors;
    public GalleryClickListener listener = null;
    /**
     * Ten dp converted to pixels by DensityUtil, used as the margin inside each cell.
     */
    public int padding;
    public int itemSize;

    public interface GalleryClickListener {
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.imgitem_sticker);
        }
    }

    public ColorGalleryAdapter(String[] colors, Context context, int itemsize) {
        this.colors = colors;
        this.context = context;
        this.itemSize = itemsize;
        this.padding = DensityUtil.dpToPx(context, 10.0f);
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageHolder holder = new ImageHolder(LayoutInflaters.inflate(viewGroup, R.layout.act_item_gallery, viewGroup, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int i) {
        // The image fills the cell less padding on both sides: with itemSize 200 and padding 20 px
        // it is 160 x 160.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.itemSize - (this.padding * 2), this.itemSize - (this.padding * 2));
        // The right margin is zero, so the left margin alone spaces neighboring cells.
        layoutParams.setMargins(this.padding, this.padding, 0, this.padding);
        holder.image.setLayoutParams(layoutParams);
        holder.image.setBackground(new ColorSwatchDrawable(Color.parseColor(this.colors[i])));
        holder.itemView.setTag(this.colors[i]);
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            String tag = (String) view.getTag();
            // Only the first child that is a StickerView, focusable and selected is tinted, and
            // the return ends the scan.
            for (int i = 0; i < ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildCount(); i++) {
                try {
                    if (ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildAt(i) instanceof StickerView
                            && ((StickerView) ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildAt(i)).isFocusable()
                            && ((StickerView) ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildAt(i)).selected) {
                        StickerView sticker = (StickerView) ACT_PHOTO_FRAME_EDIT_PHOTO.stickerContainer.getChildAt(i);
                        int color = Color.parseColor(tag);
                        // tint the selected sticker's bitmap in place with the picked color
                        Paint paint = new Paint();
                        // SRC_IN keeps each pixel's alpha and replaces its color, so the sticker
                        // keeps its shape but becomes a flat fill of the chosen color.
                        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                        // Drawing the bitmap onto a canvas over itself changes it in place, so the
                        // earlier colors are not kept. A Canvas over an immutable bitmap throws;
                        // the catch absorbs this and the scan moves on.
                        new Canvas(sticker.stickerBitmap).drawBitmap(sticker.stickerBitmap, 0.0f, 0.0f, paint);
                        sticker.postInvalidate();
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
