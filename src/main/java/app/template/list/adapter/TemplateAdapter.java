/*
 * Binds TemplateEntry items to thumbnail cells and turns a tap into a template download. The tap
 * hands its state to ActivityInvisible through static fields, then starts the download task. The
 * caller fills items directly and must notify the adapter of changes itself.
 */
package app.template.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.R;
import com.landaria.view.viewpager.activity.ActivityInvisible;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.ui.PicsViewApp;

/**
 * The template strip of ActivityInvisible, every group's entries in one list. A tap downloads the
 * template's zip and shows it (ActivityInvisible.DownloadTemplateTask).
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder> {
    public final List<TemplateEntry> items = new ArrayList<>();

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_template, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TemplateEntry entry = items.get(position);
        // Glide shows the placeholder until the thumbnail arrives; loading into a recycled
        // ImageView replaces any earlier request for that view.
        Glide.with(holder.thumbnail.getContext()).load(entry.thumbnail).placeholder(R.drawable.preview_portrait).into(holder.thumbnail);
        // A new listener is set on every bind, so a recycled cell always opens the entry it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task unpacks into projectPath and shows it from there, the same folder
                // naming as Activity_Viewpager: the zip's name without ".zip".
                ActivityInvisible.pathLink = entry.link;
                // Example: if getFileName returns "rose.zip", projectPath becomes defaultText
                // followed by /rose. replace acts on the whole string, not only its ending.
                ActivityInvisible.projectPath = (PicsViewApp.defaultText + File.separator + PicsViewApp.getFileName(entry.link)).replace(".zip", "");
                ActivityInvisible.loadingDialog.show();
                new ActivityInvisible.DownloadTemplateTask().execute(entry.link);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public Holder(View itemView) {
            super(itemView);
            // The view is looked up once per cell, so binding needs no findViewById.
            thumbnail = itemView.findViewById(R.id.img_template);
        }
    }
}
