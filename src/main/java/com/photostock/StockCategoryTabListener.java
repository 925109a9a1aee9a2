/*
 * Loads the stock catalogue for the tapped category. Its Integer tag indexes squareJsonPaths, the
 * active shape array that ShapeTabListener swaps, and LoadBackgroundsTask then works from
 * defaultJsonPath.
 */
package com.photostock;

import com.google.android.material.tabs.TabLayout;
import com.meltadex.PixabayMainActivity;

/** A stock category tab loads its catalogue list in the shape chosen now. */
public class StockCategoryTabListener implements TabLayout.OnTabSelectedListener {
    public final PixabayMainActivity activity;

    public StockCategoryTabListener(PixabayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag is a category index, so it must be below the length of every shape array.
        activity.defaultJsonPath = activity.squareJsonPaths[(Integer) tab.getTag()];
        activity.new LoadBackgroundsTask().execute();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
