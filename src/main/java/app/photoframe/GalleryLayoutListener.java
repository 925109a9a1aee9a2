/*
 * Waits for the first global layout of toolRecycler, then builds an EffectAdapter over
 * FilterConstants.filterPhotoIds with a CollageCallback and attaches it.
 */
package app.photoframe;

import android.view.ViewTreeObserver;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

import app.filters.FilterConstants;

/**
 * Fills the tool strip with the filter thumbnails once it has been laid out, then stops
 * listening.
 */
public class GalleryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public GalleryLayoutListener(ACT_PHOTO_FRAME_EDIT_PHOTO activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layouts, including the one the new adapter triggers, do not
        // build another adapter.
        activity.toolRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.galleryListAdapter = new EffectAdapter(FilterConstants.filterPhotoIds);
        activity.galleryListAdapter.listener = new CollageCallback(activity);
        activity.toolRecycler.setAdapter(activity.galleryListAdapter);
    }
}
