/*
 * A closed set of states: the private constructor lets only the three nested classes extend it, so
 * instanceof checks cover every case. NoPosition and Settled carry no data and are shared
 * singletons. Position holds a group index, not an adapter position.
 */
package app.tabsync;

/**
 * What TabRecyclerSync knows of the list: it rests in the group at a position (the tabs follow
 * it), it was settled where a tab put it, or nothing yet.
 */
public abstract class ScrollState {
    private ScrollState() {
    }

    public static final class NoPosition extends ScrollState {
        public static final NoPosition INSTANCE = new NoPosition();

        private NoPosition() {
        }
    }

    public static final class Settled extends ScrollState {
        public static final Settled INSTANCE = new Settled();

        private Settled() {
        }
    }

    public static final class Position extends ScrollState {
        public final int position;

        public Position(int position) {
            this.position = position;
        }
    }
}
