package app.collage;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** The plain GPU filter: shows the picture unchanged. */
public class CollageSource extends GPUImageFilter {
}
