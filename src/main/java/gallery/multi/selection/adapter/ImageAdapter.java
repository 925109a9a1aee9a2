/*
 * Shows the selected album's photos, taken from the static
 * Multi_PhotoSelectionActivity.albumPhotos, as a grid of decoded thumbnails. Selection lives in
 * activity.appData.selectedPhotos and is matched by photoId rather than object identity, so a
 * picture stays marked when albumPhotos is rebuilt. A tap toggles the photo in that list, rebinds
 * just that cell so its mark updates, and tells the listener. SelectedAdapter and AlbumAdapter
 * share the thumbnail decoder.
 */
package gallery.multi.selection.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.gallery.multiselection.Multi_PhotoSelectionActivity;
import com.hb.picsview.photo.editor.R;

import java.util.ArrayList;

import gallery.multi.selection.model.PhotoItem;

/**
 * The picker's grid: the chosen album's pictures (Multi_PhotoSelectionActivity.albumPhotos). A tap
 * adds the picture to the shared selection, or takes it out if it is in; selected ones are marked.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
    public Multi_PhotoSelectionActivity activity;
    public SelectionListener<Object> listener;

    public ImageAdapter(Multi_PhotoSelectionActivity activity) {
        this.activity = activity;
    }

    /** Where the picture with this id is in the list, or -1. */
    public static int indexOf(ArrayList<PhotoItem> photos, long photoId) {
        // Linear scan, so the first match wins if an id appears twice.
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).photoId == photoId) {
                return i;
            }
        }
        return -1;
    }

    /** The picture file decoded at a size near {@code size} pixels (a power-of-two step down). */
    public static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the step as long as halving the smaller side once more still stays at or above
        // size. For 1000x800 and size 256: 800/2=400 keeps step 2, then 800/4=200 stops, so the
        // file decodes at 500x400.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int getItemCount() {
        return Multi_PhotoSelectionActivity.albumPhotos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_row_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Every albumPhotos element must be a PhotoItem.
        final PhotoItem item = (PhotoItem) Multi_PhotoSelectionActivity.albumPhotos.get(position);
        holder.photo.setImageBitmap(thumbnail(item.path, 256));
        holder.mark.setVisibility(indexOf(activity.appData.selectedPhotos, item.photoId) >= 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = indexOf(activity.appData.selectedPhotos, item.photoId);
                if (index >= 0) {
                    // Removal goes through appData.removeSelectedPhoto, while adding appends to
                    // the list, so new picks go to the end of the selection order.
                    activity.appData.removeSelectedPhoto(index);
                } else {
                    activity.appData.selectedPhotos.add(item);
                }
                // getAdapterPosition gives the cell's current place even if the list has shifted
                // since binding.
                notifyItemChanged(holder.getAdapterPosition());
                if (listener != null) {
                    listener.onChange(view, item);
                }
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final View mark;

        public Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.img_photo);
            mark = view.findViewById(R.id.img_selected_mark);
        }
    }
}
