/*
 * Lists the gallery albums in the picker's strip. The constructor has appData load its album map
 * and keeps a snapshot of the map's keys, so albums loaded later appear only in a new adapter.
 * Each row shows the album's first photo decoded near 160 pixels, with the album name and photo
 * count, and highlights the album matching appData.selectedAlbumId. A tap stores that id, then
 * tells the listener if one is set.
 */
package gallery.multi.selection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.gallery.multiselection.Multi_PhotoSelectionActivity;
import com.hb.picsview.photo.editor.R;

import java.util.ArrayList;

import gallery.multi.selection.model.PhotoItem;

/**
 * The picker's album strip: the gallery's folders, read from MediaStore when the strip is made, each
 * with its first picture and its name. A tap makes that album the one the grid shows.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    public Multi_PhotoSelectionActivity activity;
    public SelectionListener<Object> listener;
    public ArrayList<String> albumIds;

    public AlbumAdapter(Multi_PhotoSelectionActivity activity) {
        this.activity = activity;
        activity.appData.loadAlbums();
        // The key order of this copy sets the strip's order and which album each position maps to.
        albumIds = new ArrayList<>(activity.appData.albums.keySet());
    }

    @Override
    public int getItemCount() {
        return albumIds.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_row_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String albumId = albumIds.get(position);
        ArrayList<PhotoItem> photos = activity.appData.albums.get(albumId);
        // Decodes the file on every bind. Each album list must hold at least one photo for get(0).
        holder.cover.setImageBitmap(ImageAdapter.thumbnail(photos.get(0).path, 160));
        holder.name.setText(photos.get(0).albumName + " (" + photos.size() + ")");
        holder.itemView.setBackgroundResource(albumId.equals(activity.appData.selectedAlbumId) ? R.color.multi_album_selected : R.color.transparent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.appData.selectedAlbumId = albumId;
                // Rebinds every row so the old album loses its highlight and the new one gains it.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onChange(view, albumId);
                }
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView name;

        public Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.img_album_cover);
            name = view.findViewById(R.id.txt_album_name);
        }
    }
}
