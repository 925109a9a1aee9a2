/*
 * Applies one GPUImage filter across the editor. For each CollageImageView child of the activity's
 * editorLayer, it filters the activity's static sourceBitmap and sets the result as that view's
 * image, so every collage cell ends up showing the same filtered source.
 */
package app.photoframe;

import android.graphics.Bitmap;
import android.util.Log;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class CollageCallback implements EffectAdapter.EffectListener {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public CollageCallback(ACT_PHOTO_FRAME_EDIT_PHOTO activity) {
        this.activity = activity;
    }

    // Applies the filter to every collage image on the editor layer
    public final void applyFilter(GPUImageFilter filter) {
        try {
            for (int i = 0; i < this.activity.editorLayer.getChildCount(); i++) {
                // Errors are caught per child, so a failing view is logged and the loop goes on to
                // the remaining children.
                try {
                    if (this.activity.editorLayer.getChildAt(i) instanceof CollageImageView) {
                        // A new GPUImage is built for each matching child and stored back on the
                        // activity, so activity.gpuImage ends up as the one made for the last
                        // collage view.
                        this.activity.gpuImage = new GPUImage(this.activity.getApplicationContext());
                        this.activity.gpuImage.setFilter(filter);
                        Bitmap bitmap = this.activity.gpuImage.getBitmapWithFilterApplied(ACT_PHOTO_FRAME_EDIT_PHOTO.sourceBitmap);
                        ((CollageImageView) this.activity.editorLayer.getChildAt(i)).setImage(bitmap);
                    }
                } catch (Exception e) {
                    Log.i("Photos to Collage", e.getMessage());
                }
            }
        } catch (Exception e2) {
        }
    }
}
