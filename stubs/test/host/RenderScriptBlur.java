/*
 * Stand-in for the RenderScript blur (a device compute runtime that Robolectric runs as no-ops):
 * Robolectric shadows that keep each bitmap Allocation's pixels and give ScriptIntrinsicBlur a
 * plain box blur of its radius. Tests and the start that show a blurred picture name both shadows
 * in @Config(shadows = ...).
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.IdentityHashMap;
import java.util.Map;

public class RenderScriptBlur {
    /** The pixels each Allocation holds, until a blur or a copy has read them (Allocations with id 0 all compare equal). */
    static final Map<Allocation, Bitmap> PIXELS = new IdentityHashMap<>();

    @Implements(Allocation.class)
    public static class AllocationShadow {
        @Implementation
        protected static Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage) {
            Allocation allocation = reflector(AllocationReflector.class).createFromBitmap(rs, b, mips, usage);
            PIXELS.put(allocation, b.copy(Bitmap.Config.ARGB_8888, false));
            return allocation;
        }

        @Implementation
        protected void copyTo(Bitmap b) {
            Bitmap pixels = PIXELS.remove(realAllocation);
            int[] row = new int[b.getWidth() * b.getHeight()];
            pixels.getPixels(row, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            b.setPixels(row, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        }

        @org.robolectric.annotation.RealObject
        private Allocation realAllocation;
    }

    @Implements(ScriptIntrinsicBlur.class)
    public static class BlurShadow {
        private float radius = 5f;
        private Allocation input;

        @Implementation
        protected void setRadius(float radius) {
            if (radius <= 0f || radius > 25f) {
                throw new android.renderscript.RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
            }
            this.radius = radius;
        }

        @Implementation
        protected void setInput(Allocation ain) {
            input = ain;
        }

        @Implementation
        protected void forEach(Allocation aout) {
            PIXELS.put(aout, boxBlur(PIXELS.remove(input), Math.round(radius)));
        }
    }

    /** A box blur of the given radius, horizontal then vertical. */
    static Bitmap boxBlur(Bitmap source, int r) {
        int w = source.getWidth(), h = source.getHeight();
        int[] in = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = pass(pass(in, w, h, r, 1, w), w, h, r, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with its neighbours up to r steps away along one axis (step 1: rows, step w: columns). */
    private static int[] pass(int[] in, int w, int h, int r, int step, int lineStep) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w, length = step == 1 ? w : h;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                long a = 0, red = 0, green = 0, blue = 0;
                int n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++, n++) {
                    int c = in[start + k * step];
                    a += c >>> 24; red += (c >> 16) & 0xff; green += (c >> 8) & 0xff; blue += c & 0xff;
                }
                out[start + i * step] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (green / n) << 8 | (int) (blue / n);
            }
        }
        return out;
    }

    @ForType(Allocation.class)
    interface AllocationReflector {
        @Static
        @Direct
        Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage);
    }
}
