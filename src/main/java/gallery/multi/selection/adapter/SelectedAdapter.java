/*
 * Lists appData.selectedPhotos in the selection panel, with 160-pixel thumbnails from
 * ImageAdapter.thumbnail. isExpanded decides whether each row shows its remove button. It is read
 * only when a row binds, so a change takes effect once the owner refreshes the adapter. Removing a
 * photo rebinds the whole list and tells the listener.
 */
package gallery.multi.selection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.gallery.multiselection.Multi_PhotoSelectionActivity;
import com.hb.picsview.photo.editor.R;

import gallery.multi.selection.model.PhotoItem;

/**
 * The selection panel's list: the shared selection, in the order picked. While the panel is
 * expanded each picture has a remove button.
 */
public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.Holder> {
    public Multi_PhotoSelectionActivity activity;
    public SelectionListener<Object> listener;
    public boolean isExpanded;

    public SelectedAdapter(Multi_PhotoSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.appData.selectedPhotos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_row_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final PhotoItem item = activity.appData.selectedPhotos.get(position);
        holder.photo.setImageBitmap(ImageAdapter.thumbnail(item.path, 160));
        holder.remove.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's current position rather than the bound one, because earlier
                // removals shift the rows below them.
                activity.appData.removeSelectedPhoto(holder.getAdapterPosition());
                // Every row after the removed one moves up, so the whole list is rebound.
                notifyDataSetChanged();
                if (listener != null) {
                    // item is the removed photo, captured at bind, so the listener learns which
                    // one left.
                    listener.onChange(view, item);
                }
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final View remove;

        public Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.img_photo);
            remove = view.findViewById(R.id.img_remove);
        }
    }
}
