/*
 * Reacts to the shape tabs by pointing the activity's active path array, squareJsonPaths, at the
 * portrait, landscape or full square array. It then takes that array's entry for the currently
 * selected stock category and starts a LoadBackgroundsTask.
 */
package com.photostock;

import com.google.android.material.tabs.TabLayout;
import com.meltadex.PixabayMainActivity;

/**
 * A shape tab (0 square, 1 portrait, 2 landscape) switches the catalogue paths to that shape and
 * reloads the selected category.
 */
public class ShapeTabListener implements TabLayout.OnTabSelectedListener {
    public final PixabayMainActivity activity;

    public ShapeTabListener(PixabayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag must be an Integer; any value other than 1 or 2 falls back to
        // squareJsonPathsAll.
        int shape = (Integer) tab.getTag();
        if (shape == 1) {
            activity.squareJsonPaths = activity.portraitJsonPaths;
        } else if (shape == 2) {
            activity.squareJsonPaths = activity.landscapeJsonPaths;
        } else {
            activity.squareJsonPaths = activity.squareJsonPathsAll;
        }
        // getSelectedTabPosition returns -1 when no category tab is selected, so Math.max uses
        // index 0 instead. The chosen array must have an entry for every category position.
        activity.defaultJsonPath = activity.squareJsonPaths[Math.max(0, activity.stokeCategoryTabs.getSelectedTabPosition())];
        activity.new LoadBackgroundsTask().execute();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
