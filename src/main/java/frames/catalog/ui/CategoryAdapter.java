/*
 * Builds the home screen as a vertical list of category rows, each holding a horizontal
 * RecyclerView of its FrameItems. Every row bind makes a fresh LinearLayoutManager and ItemAdapter
 * over that category's templates. ItemAdapter is an inner class so it can load thumbnails with
 * Glide and start Activity_Viewpager from the outer activity. A thumbnail tap passes the item's
 * category id and name, its position in the row, its pro flag and its type as extras.
 */
package frames.catalog.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.Act_First;
import com.hb.picsview.photo.editor.R;
import com.landaria.view.viewpager.activity.Activity_Viewpager;

import java.util.List;

/**
 * The home screen's catalogue: one row per FrameCategory, its name over its items' thumbnails. A
 * tap on a thumbnail opens the category's templates at that item.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    public final Act_First activity;
    /**
     * Declared as Object, but every element must be a FrameCategory, because onBindViewHolder
     * casts without checking.
     */
    public final List<Object> categories;

    public CategoryAdapter(Act_First activity, List<Object> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(activity).inflate(R.layout.home_category_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        FrameCategory category = (FrameCategory) categories.get(position);
        holder.name.setText(category.name);
        // A row's inner list is recycled along with the row, so the layout manager and adapter are
        // replaced on each bind to show the new category.
        holder.items.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        holder.items.setAdapter(new ItemAdapter(category.templates));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final RecyclerView items;

        public CategoryHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_category_name);
            items = itemView.findViewById(R.id.rv_category_items);
        }
    }

    /** One category's thumbnails. */
    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        public final List<FrameItem> items;

        public ItemAdapter(List<FrameItem> items) {
            this.items = items;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.home_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            final FrameItem item = items.get(position);
            // preview_portrait shows until Glide has the thumbnail.
            Glide.with(activity).load(item.previewUrl).placeholder(R.drawable.preview_portrait).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Activity_Viewpager.class);
                    intent.putExtra("Cat_ID", item.categoryId);
                    intent.putExtra("cat_name", item.categoryName);
                    // position is the item's index within this category's row as bound; the
                    // viewpager screen receives it under the key position.
                    intent.putExtra("position", position);
                    intent.putExtra("IsPro", item.isPro);
                    intent.putExtra("type", item.type);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ItemHolder(View itemView) {
            super(itemView);
            // The inflated home_category_item root is cast directly, so that layout's root must be
            // an ImageView.
            image = (ImageView) itemView;
        }
    }
}
