/*
 * RecyclerView adapter over a list of saved background file paths. Each row loads its file with
 * Glide. A tap either returns the path to the caller as an activity result or starts
 * Activity_Square with it. The static flag PicsViewApp.isAdReady, read at tap time, chooses
 * between the two.
 */
package app.pixabay.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.Activity_Square;
import com.hb.picsview.photo.editor.R;
import com.meltadex.PixabayMainActivity_Offline;

import java.io.File;
import java.util.ArrayList;

import app.ads.ui.PicsViewApp;

/**
 * The saved backgrounds. A tap goes back to the editor that asked (isAdReady) with the path, or
 * opens the editor on it.
 */
public class OfflineImageAdapter extends RecyclerView.Adapter<OfflineImageAdapter.Holder> {
    public final PixabayMainActivity_Offline activity;
    public final ArrayList<String> paths;

    public OfflineImageAdapter(PixabayMainActivity_Offline activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_background_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The paths are local files, so Glide reads them from disk; the placeholder shows until
        // decoding ends.
        Glide.with(activity).load(new File(paths.get(position))).placeholder(R.drawable.preview_square).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = paths.get(position);
                if (PicsViewApp.isAdReady) {
                    // The result Intent carries the path under the extra key "path", the same key
                    // the editor Intent uses below.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", path));
                    activity.finish();
                    // Returning here keeps the editor from also being opened.
                    return;
                }
                Intent editorIntent = new Intent(activity, Activity_Square.class);
                editorIntent.putExtra("path", path);
                editorIntent.setData(Uri.parse("not"));
                activity.startActivity(editorIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            // Looked up once per row, so later binds reuse the ImageView without searching again.
            image = itemView.findViewById(R.id.img_background);
        }
    }
}
