/*
 * Two listeners share currentPosition and config.scrollState. The scroll listener finds the group
 * at the list's top with groupOf and selects its tab, recording a ScrollState.Position first so
 * that TabSelectionListener ignores that selection. A tap goes the other way, through
 * scrollToGroup, which records the group before moving the list so the jump's own callback is
 * ignored. offsets must hold one more value than there are groups.
 */
package app.tabsync;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keeps a TabLayout with one tab per group and a list of all groups' entries in step: a chosen tab
 * brings its group's first entry to the list's start, and scrolling the list selects the tab of
 * the group at its start. The caller attaches scrollListener and tabSelectedListener.
 */
public class TabRecyclerSync {
    public final TabLayout tabLayout;
    public final RecyclerView recyclerView;
    /** Adapter position of each group's first entry, then the entry count. */
    public final List<Integer> offsets;
    public final Config config = new Config();
    public boolean attached;
    /** The group at the list's start; null until the list is first laid out. */
    public Integer currentPosition;
    public final TabSelectionListener tabSelectedListener = new TabSelectionListener(this);
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // A jump without distance (one a tab asked for, a new layout) leaves the tabs alone.
            if (dx == 0 && dy == 0 && currentPosition != null) {
                return;
            }
            if (!(view.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            int first = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
            // NO_POSITION means nothing is laid out yet, for example an empty list. Staying inside
            // the same group leaves the selected tab alone.
            if (first == RecyclerView.NO_POSITION || (currentPosition != null && currentPosition == groupOf(first))) {
                return;
            }
            currentPosition = groupOf(first);
            // This must come before tab.select(): selecting runs onTabSelected, which then sees a
            // Position for this group and returns instead of scrolling back to the group's start.
            config.scrollState = new ScrollState.Position(currentPosition);
            TabLayout.Tab tab = tabLayout.getTabAt(currentPosition);
            if (tab != null) {
                tab.select();
            }
        }
    };

    public TabRecyclerSync(TabLayout tabLayout, RecyclerView recyclerView, List<Integer> offsets, Function1<Config, Unit> configBlock) {
        this.tabLayout = tabLayout;
        this.recyclerView = recyclerView;
        this.offsets = offsets;
        configBlock.invoke(config);
    }

    /** The last group starting at or before the adapter position. */
    public int groupOf(int position) {
        int group = 0;
        // group + 2 < size stops at the last group, so the trailing entry count is never read as a
        // group start. Example: with offsets [0, 5, 9, 12], position 10 gives 2 and position 7
        // gives 1. Fewer than three offsets always give 0.
        while (group + 2 < offsets.size() && offsets.get(group + 1) <= position) {
            group++;
        }
        return group;
    }

    public void scrollToGroup(int group) {
        // Set before scrolling, so the jump's zero-distance callback returns at once.
        currentPosition = group;
        // A LinearLayoutManager puts the group's first entry flush at the top; otherwise
        // scrollToPosition only brings it into view.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(offsets.get(group), 0);
        } else {
            recyclerView.scrollToPosition(offsets.get(group));
        }
    }

    public static class Config {
        public ScrollState scrollState = ScrollState.NoPosition.INSTANCE;
    }
}
