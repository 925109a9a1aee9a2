package app.photoframe;

import android.graphics.Bitmap;
import android.util.Log;

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;

import e.a.a.a.a.s0;
import e.a.a.a.a.t0;

/**
 * Applies a chosen filter to the collage images on the editor's layer.
 */
public class CollageCallback implements FilterSelector.CollageListener {
    public final ACT_PHOTO_FRAME_EDIT_PHOTO activity;

    public CollageCallback(ACT_PHOTO_FRAME_EDIT_PHOTO activity) {
        this.activity = activity;
    }

    // Applies the filter to every collage image on the editor layer
    public final void applyFilter(e.a.a.a.a.u filter) {
        try {
            for (int i = 0; i < this.activity.editorLayer.getChildCount(); i++) {
                try {
                    if (this.activity.editorLayer.getChildAt(i) instanceof CollageImageView) {
                        // A new instance is built for every collage child and stored on the
                        // activity. Each child is rendered from the same static sourceBitmap.
                        this.activity.gpuImage = new e.a.a.a.a.a_2(this.activity.getApplicationContext());
                        e.a.a.a.a.a_2 gpuImage = this.activity.gpuImage;
                        gpuImage.d = filter;
                        s0 renderer = gpuImage.b;
                        renderer.e(new t0(renderer, filter));
                        gpuImage.b();
                        Bitmap bitmap = this.activity.gpuImage.a(ACT_PHOTO_FRAME_EDIT_PHOTO.sourceBitmap);
                        ((CollageImageView) this.activity.editorLayer.getChildAt(i)).setImage(bitmap);
                    }
                } catch (Exception e) {
                    // A failure on one child is logged, and the loop goes on to the next.
                    Log.i("Photos to Collage", e.getMessage());
                }
            }
        } catch (Exception e2) {
        }
    }
}
