/* Stand-in for GPUImage 2.x (an OpenGL renderer; Robolectric has no OpenGL): filters keep their settings, rendering returns the picture unchanged. */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast = 1.0f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
