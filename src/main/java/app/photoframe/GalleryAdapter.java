/*
 * RecyclerView adapter that shows sticker drawables and adds the tapped one to the photo being
 * edited. Each bound row is tagged with its drawable id; onClick, shared by all rows, reads that
 * id back, decodes the drawable into a Bitmap and passes it to addStickerFromBitmap on the
 * EditPhotoBridge activity, but only while its text edit layout and bottom access bar are both
 * GONE.
 */
package app.photoframe;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LayoutInflaters;
import com.hb.picsview.photo.editor.R;

public class GalleryAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public int[] imageResIds;
    /**
     * Null disables clicks; when set it must be an EditPhotoBridge, since onClick casts it.
     */
    public GalleryListener listener = null;


    /**
     * Interfaces
     */
    public interface GalleryListener {
    }

    /**
     * Constructors
     */
    public GalleryAdapter(int[] items) {
        imageResIds = items;
    }

    /**
     * Override methods
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Unlike the position tag in EffectAdapter, this tag is the drawable id itself.
            int resId = (Integer) view.getTag();
            EditPhotoBridge stickerOperator = (EditPhotoBridge) listener;
            if (stickerOperator.activity.textEditLayout.getVisibility() == View.GONE && stickerOperator.activity.bottomAccessBar.getVisibility() == View.GONE) {
                // Decoding happens at tap time from the clicked view's resources, so each tap
                // yields a new Bitmap.
                stickerOperator.activity.addStickerFromBitmap(BitmapFactory.decodeResource(view.getResources(), resId));
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.imageResIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;

        galleryViewHolder.imageView.setImageResource(this.imageResIds[position]);

        galleryViewHolder.itemView.setTag(imageResIds[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflaters.inflate(parent, R.layout.act_item_gallery, parent, false);
        GalleryViewHolder holder = new GalleryViewHolder(itemView);

        itemView.setOnClickListener(this);

        return holder;
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imgitem_sticker);
        }
    }
}
