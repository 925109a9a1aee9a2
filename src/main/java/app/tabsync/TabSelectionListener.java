/*
 * Receives the TabLayout's selection events for one TabRecyclerSync. Only a real change of
 * selection moves the list; tapping the tab that is already selected reaches onTabReselected,
 * which does nothing.
 */
package app.tabsync;

import com.google.android.material.tabs.TabLayout;

/** A tab chosen by the user brings the list to the first entry of its group. */
public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final TabRecyclerSync sync;

    public TabSelectionListener(TabRecyclerSync sync) {
        this.sync = sync;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int group = tab.getPosition();
        ScrollState state = sync.config.scrollState;
        // Selected by the list's own scroll: the list is already in that group.
        if (state instanceof ScrollState.Position && ((ScrollState.Position) state).position == group) {
            return;
        }
        // Settled records no group, so the next tab selection, whichever group it is, scrolls the
        // list.
        sync.config.scrollState = ScrollState.Settled.INSTANCE;
        sync.scrollToGroup(group);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
