/*
 * PagerAdapter that builds each page on demand. instantiateItem inflates a page, loads the item's
 * previewUrl into it with Glide, adds it to the container and returns the page view as the pager's
 * key. isViewFromObject compares that same view and destroyItem removes it, so pages are not
 * cached here.
 */
package app.slide.viewpager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.R;
import com.landaria.view.viewpager.activity.Activity_Viewpager;

import java.util.List;

import frames.catalog.ui.FrameItem;

/** One page per catalogue item of the category: its large preview. */
public class CategoryPagerAdapter extends PagerAdapter {
    public final Activity_Viewpager activity;
    public final List<FrameItem> items;

    public CategoryPagerAdapter(Activity_Viewpager activity, List<FrameItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.items_category_page, container, false);
        ImageView preview = page.findViewById(R.id.img_page_preview);
        Glide.with(activity).load(items.get(position).previewUrl).placeholder(R.drawable.preview_portrait).into(preview);
        // The adapter attaches the page itself, because inflate was called with attachToRoot
        // false; the page is therefore added exactly once.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
