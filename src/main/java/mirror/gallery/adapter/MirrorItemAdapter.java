package mirror.gallery.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.echo.crazy.mirror.magic.mirror.shadow.reflection.effect.photo.collage.photo.editor.ACT_echo_mirror;
import com.hb.picsview.photo.editor.R;

import com.bumptech.glide.Glide;
import app.common.AdUtils;
import app.ads.ui.PicsViewApp;

import java.io.File;
import java.util.ArrayList;

/**
 * Each cell shows a thumbnail from items. A download badge appears while the matching backgroundPaths
 * file is missing from the mirror directory.
 */
public class MirrorItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<String> items;
    public ACT_echo_mirror activity;

    // IMPLEMENT OUR 'ViewHolder' CLASS BELOW //

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View clickArea;
        public ImageView image;
        public ImageView downloadBadge;

        public ItemViewHolder(View itemView) {
            super(itemView);
            clickArea = itemView.findViewById(R.id.view_list_item_video_click);
            image = itemView.findViewById(R.id.img_grid_item);
            downloadBadge = itemView.findViewById(R.id.img_dowenoad);
        }
    }

    /**
     * The mirror directory is created up front. Failures are swallowed here, but onBindViewHolder
     * calls getEcchoMirrorDir again without a guard.
     */
    public MirrorItemAdapter(ACT_echo_mirror activity, ArrayList<String> items) {
        this.items = items;
        this.activity = activity;
        try {
            String dirPath = PicsViewApp.getEcchoMirrorDir(activity)
                    .getAbsolutePath().toString();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception ignored) {}
    }

    // the total number of items in the dataset managed by the adapter //
    @Override
    public int getItemCount() {
        // The count comes from items only, so AdUtils.backgroundPaths must hold an entry for every
        // position that gets bound.
        return items.size();
    }

    // called when RecyclerView needs a new RecyclerView.ViewHolder to represent an item //
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return new ItemViewHolder(inflater.inflate(R.layout.land_echo_items, parent, false));
    }

    // called by RecyclerView to display the data at the specified position //
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;

        Glide.with(activity)
                .load(items.get(position))
                .into(vh.image);

        // The same position indexes both items and backgroundPaths.
        String assetName = AdUtils.backgroundPaths.get(position).toString();
        String dirPath = PicsViewApp.getEcchoMirrorDir(activity).getAbsolutePath().toString();
        // Here the name comes from PicsViewApp.getFileName, while DownloadClickListener takes the
        // text after the last '/'. The badge matches the downloaded file only when both give the
        // same name.
        String fullPath = dirPath + File.separator + PicsViewApp.getFileName(assetName);

        // The badge is recomputed on every bind, so a finished download shows once the item is
        // rebound.
        if (!new File(fullPath).exists()) {
            vh.downloadBadge.setVisibility(View.VISIBLE);
        } else {
            vh.downloadBadge.setVisibility(View.GONE);
        }

        // A new listener is made on each bind, carrying the position just bound.
        vh.clickArea.setOnClickListener(new DownloadClickListener(this, position));
    }
}
