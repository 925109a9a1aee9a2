/*
 * Connects the photo-search category tabs to the activity's search. Selecting a tab calls
 * PixabayMainActivity.searchImages with the tab's tag, so every tab must carry a String tag or the
 * cast fails.
 */
package com.photostock;

import com.google.android.material.tabs.TabLayout;
import com.meltadex.PixabayMainActivity;

/** A photo-search category tab searches for its name, kept as the tab's tag. */
public class PixabayCategoryTabListener implements TabLayout.OnTabSelectedListener {
    public final PixabayMainActivity activity;

    public PixabayCategoryTabListener(PixabayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.searchImages((String) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
