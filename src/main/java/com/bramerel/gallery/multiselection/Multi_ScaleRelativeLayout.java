package com.bramerel.gallery.multiselection;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ads.ui.AttrIds;

public class Multi_ScaleRelativeLayout extends RelativeLayout {
    /**
     * Static: each new instance overwrites these, so the last one constructed sets the ratio for
     * all.
     */
    public static int designWidth = 360;
    public static int designHeight = 640;

    public Multi_ScaleRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, AttrIds.scaleRelativeLayout);
        // Index 0 is the height and index 1 the width. Both default to 640, so a layout without
        // these attributes measures square.
        designHeight = obtainStyledAttributes.getInt(0, 640);
        designWidth = obtainStyledAttributes.getInt(1, 640);
        obtainStyledAttributes.recycle();
    }

    // Measures the largest box with the configured ratio that fits into the given space.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (designWidth == designHeight) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int ratioWidth = designWidth;
        int ratioHeight = designHeight;
        // With 360x640, width 720 and height 1000, this gives 360*720/640 = 405, which fits.
        // Height 500 with width 1080 gives 607, too tall, so width becomes 640*500/360 = 888.
        int scaledHeight = (int) ((float) (ratioWidth * width) / ratioHeight);
        if (scaledHeight > height) {
            width = (int) ((float) (ratioHeight * height) / ratioWidth);
        } else {
            height = scaledHeight;
        }
        // 1073741824 is MeasureSpec.EXACTLY.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec(height, 1073741824));
    }
}
