/*
 * Blurs a bitmap on the device with RenderScript's intrinsic Gaussian blur, after resizing it so
 * that it fits within maxSize. The settings are kept in static fields, so creating any BlurEffect
 * changes the context and radius for every instance.
 */
package app.background.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurEffect {
    public static int radius = 25;
    public static Context context;
    public static int blurRadius;
    public static float maxSize;

    public BlurEffect(Context context, int radius) {
        BlurEffect.context = context;
        BlurEffect.radius = radius;
        // The blur uses blurRadius, which is set equal to radius here.
        blurRadius = radius;
        maxSize = 800.0f;
    }

    // Scales the bitmap to fit within maxSize, then blurs it with RenderScript.
    public Bitmap blurBitmap(Bitmap bitmap) {
        Bitmap originalBitmap = bitmap;
        RenderScript rs = RenderScript.create(context);
        if (maxSize > 0.0f) {
            // Example: a 1600x1200 bitmap with maxSize 800 gives a factor of min(0.5, 0.667) = 0.5
            // and comes out as 800x600. A 400x300 bitmap gets a factor of 2 and is enlarged to
            // 800x600.
            float factor = Math.min(maxSize / ((float) originalBitmap.getWidth()), maxSize / ((float) originalBitmap.getHeight()));
            int width = Math.round(((float) originalBitmap.getWidth()) * factor);
            originalBitmap = Bitmap.createScaledBitmap(originalBitmap, width, Math.round(((float) originalBitmap.getHeight()) * factor), true);
        }
        Bitmap outBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Allocation tmpIn = Allocation.createFromBitmap(rs, originalBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_GRAPHICS_TEXTURE);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, tmpIn.getElement());
        // ScriptIntrinsicBlur accepts a radius greater than 0 and at most 25, and throws for any
        // other value.
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outBitmap);
        // The result has already been copied into outBitmap, so destroying the context here leaves
        // the returned bitmap usable.
        rs.destroy();
        return outBitmap;
    }
}
