/* Stand-in for GPUImage 2.x (an OpenGL renderer; Robolectric has no OpenGL): filters keep their settings, rendering returns the picture unchanged. */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure;

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }
}
