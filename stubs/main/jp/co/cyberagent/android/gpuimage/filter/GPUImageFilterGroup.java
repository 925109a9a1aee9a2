/* Stand-in for GPUImage 2.x (an OpenGL renderer; Robolectric has no OpenGL): filters keep their settings, rendering returns the picture unchanged. */
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters == null ? new ArrayList<GPUImageFilter>() : filters;
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }
}
