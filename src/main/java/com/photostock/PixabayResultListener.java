/*
 * A PixabayRequest holds this as its loadedListener. Both the reply path and the error path call
 * onResultsLoaded, which rebuilds the activity's photo grid from the shared result lists.
 */
package com.photostock;

import com.meltadex.PixabayMainActivity;

/** Shows a finished search's results in the activity's photo grid. */
public class PixabayResultListener {
    public final PixabayMainActivity activity;

    public PixabayResultListener(PixabayMainActivity activity) {
        this.activity = activity;
    }

    public void onResultsLoaded() {
        PixabayMainActivity.setupPixabayGrid(activity);
    }
}
