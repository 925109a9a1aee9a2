package com.bramerel.gallery.multiselection;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ads.ui.AttrIds;

public class Multi_ScaleRelativeLayout extends RelativeLayout {
    /**
     * Each instance keeps the ratio from its own attributes.
     */
    public int designWidth = 360;
    public int designHeight = 640;

    public Multi_ScaleRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, AttrIds.scaleRelativeLayout);
        // Index 0 is the height and index 1 the width. Both default to 640, so a layout without
        // these attributes measures square.
        designHeight = attributes.getInt(0, 640);
        designWidth = attributes.getInt(1, 640);
        attributes.recycle();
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
        // With 360x640, width 720 and height 1400, this gives 640*720/360 = 1280, which fits.
        // Height 1000 with width 720 gives 1280, too tall, so width becomes 360*1000/640 = 562.
        int scaledHeight = (int) ((float) (ratioHeight * width) / ratioWidth);
        if (scaledHeight > height) {
            width = (int) ((float) (ratioWidth * height) / ratioHeight);
        } else {
            height = scaledHeight;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
