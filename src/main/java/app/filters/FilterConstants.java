/*
 * Holds static lookup tables for the photo filter screens: display names, two sets of drawable
 * resource ids, and a fixed group of empty int arrays. Nothing here is computed at runtime except
 * a static initializer that parses a list of color strings and creates a counter once, when the
 * class is first loaded. The arrays are public and their slots can be overwritten, so any code can
 * read or change entries by index. Keeping the three 21-entry tables the same length and order
 * keeps one index valid across all of them.
 */
package app.filters;

import android.graphics.Color;

import com.hb.picsview.photo.editor.R;

import java.util.concurrent.atomic.AtomicInteger;

public class FilterConstants {
    /**
     * Twenty-one display labels, and filterShapeIds and filterPhotoIds have the same count, so an
     * index valid here is valid there too. Adding a name without adding to both id arrays breaks
     * that, e.g. index 20 ("SEPIA") would throw ArrayIndexOutOfBoundsException on a 20-entry id
     * array.
     */
    public static final String[] filterNames = {
            "ORIGINAL",
            "1977",
            "AMARO",
            "BRANNAN",
            "EARLYBIRD",
            "HEFE",
            "HUDSON",
            "INKWELL",
            "LOMO",
            "LORD KELVIN",
            "NASHVILLE",
            "RISE",
            "SIERRA",
            "SUTRO",
            "TOASTER",
            "VALENCIAL",
            "XPROLL",
            "MONOCHROME",
            "VIGNETTE",
            "GRAYSCALE",
            "SEPIA"
    };

    /**
     * Drawable resource ids from the generated R class, filled in at build time; entry i here sits
     * at the same position as filterNames[i]. The trailing comma after the last element is legal
     * Java and adds no entry.
     */
    public static final int[] filterShapeIds = {
            R.drawable.filtershape1,
            R.drawable.filtershape2,
            R.drawable.filtershape3,
            R.drawable.filtershape4,
            R.drawable.filtershape5,
            R.drawable.filtershape6,
            R.drawable.filtershape7,
            R.drawable.filtershape8,
            R.drawable.filtershape9,
            R.drawable.filtershape10,
            R.drawable.filtershape11,
            R.drawable.filtershape12,
            R.drawable.filtershape13,
            R.drawable.filtershape14,
            R.drawable.filtershape15,
            R.drawable.filtershape16,
            R.drawable.filtershape17,
            R.drawable.filtershape18,
            R.drawable.filtershape19,
            R.drawable.filtershape20,
            R.drawable.filtershape21,
    };

    /**
     * Second table of 21 drawable ids in the same order as filterNames, so filterPhotoIds[0] lines
     * up with "ORIGINAL".
     */
    public static final int[] filterPhotoIds = {
            R.drawable.photofilter_1,
            R.drawable.photofilter_2,
            R.drawable.photofilter_3,
            R.drawable.photofilter_4,
            R.drawable.photofilter_5,
            R.drawable.photofilter_6,
            R.drawable.photofilter_7,
            R.drawable.photofilter_8,
            R.drawable.photofilter_9,
            R.drawable.photofilter_10,
            R.drawable.photofilter_11,
            R.drawable.photofilter_12,
            R.drawable.photofilter_13,
            R.drawable.photofilter_14,
            R.drawable.photofilter_15,
            R.drawable.photofilter_16,
            R.drawable.photofilter_17,
            R.drawable.photofilter_18,
            R.drawable.photofilter_19,
            R.drawable.photofilter_20,
            R.drawable.photofilter_21
    };

    /**
     * Eight separate zero-length arrays; each is its own instance, and looping over any of them
     * runs zero times. The outer reference is final but its slots are not, so an entry can still
     * be replaced with a non-empty array.
     */
    public static final int[][] emptyPlaceholders =
            {new int[0], new int[0], new int[0],
                    new int[0], new int[0], new int[0],
                    new int[0], new int[0]};

    static {
        // Filter colors (parsed, results not kept)
        Color.parseColor("#123123");
        // Every call runs during static initialization, the first time FilterConstants is touched.
        // Color.parseColor accepts the #RRGGBB form used here and throws IllegalArgumentException
        // for anything malformed, which would surface as ExceptionInInitializerError and leave the
        // class, including the arrays above, unusable.
        Color.parseColor("#f2f1f0");
        Color.parseColor("#939393");
        Color.parseColor("#b71c1c");
        Color.parseColor("#c62828");
        Color.parseColor("#d32f2f");
        Color.parseColor("#e53935");
        Color.parseColor("#f44336");
        Color.parseColor("#ef5350");
        Color.parseColor("#e57373");
        Color.parseColor("#ef9a9a");
        Color.parseColor("#ffcdd2");
        Color.parseColor("#1b5e20");
        Color.parseColor("#2e7d32");
        Color.parseColor("#388e3c");
        Color.parseColor("#43a047");
        Color.parseColor("#4caf50");
        Color.parseColor("#66bb6a");
        Color.parseColor("#81c784");
        Color.parseColor("#a5d6a7");
        Color.parseColor("#c8e6c9");
        Color.parseColor("#0d47a1");
        Color.parseColor("#1565c0");
        Color.parseColor("#1976d2");
        Color.parseColor("#1e88e5");
        Color.parseColor("#2196f3");
        Color.parseColor("#42a5f5");
        Color.parseColor("#64b5f6");
        Color.parseColor("#90caf9");
        Color.parseColor("#bbdefb");
        Color.parseColor("#f57f17");
        Color.parseColor("#f9a825");
        Color.parseColor("#fbc02d");
        Color.parseColor("#fdd835");
        Color.parseColor("#ffeb3b");
        Color.parseColor("#ffee58");
        Color.parseColor("#fff176");
        Color.parseColor("#fff59d");
        Color.parseColor("#fff9c4");
        Color.parseColor("#e65100");
        Color.parseColor("#ef6c00");
        Color.parseColor("#f57c00");
        Color.parseColor("#fb8c00");
        Color.parseColor("#ff9800");
        Color.parseColor("#ffa726");
        Color.parseColor("#ffb74d");
        Color.parseColor("#ffcc80");
        Color.parseColor("#ffe0b2");
        Color.parseColor("#880e4f");
        Color.parseColor("#ad1457");
        Color.parseColor("#c2185b");
        Color.parseColor("#d81b60");
        Color.parseColor("#e91e63");
        Color.parseColor("#ec407a");
        Color.parseColor("#f06292");
        Color.parseColor("#f48fb1");
        Color.parseColor("#f8bbd0");
        Color.parseColor("#4a148c");
        Color.parseColor("#6a1b9a");
        Color.parseColor("#7b1fa2");
        Color.parseColor("#8e24aa");
        Color.parseColor("#9c27b0");
        Color.parseColor("#ab47bc");
        Color.parseColor("#ba68c8");
        Color.parseColor("#ce93d8");
        Color.parseColor("#e1bee7");
        Color.parseColor("#3e2723");
        Color.parseColor("#4e342e");
        Color.parseColor("#5d4037");
        Color.parseColor("#6d4c41");
        Color.parseColor("#795548");
        Color.parseColor("#8d6e63");
        Color.parseColor("#a1887f");
        Color.parseColor("#bcaaa4");
        Color.parseColor("#d7ccc8");
        Color.parseColor("#212121");
        Color.parseColor("#424242");
        Color.parseColor("#616161");
        Color.parseColor("#757575");
        Color.parseColor("#9e9e9e");
        Color.parseColor("#bdbdbd");
        Color.parseColor("#e0e0e0");
        Color.parseColor("#eeeeee");
        Color.parseColor("#f5f5f5");
        Color.parseColor("#006064");
        Color.parseColor("#00838f");
        Color.parseColor("#0097a7");
        Color.parseColor("#00acc1");
        Color.parseColor("#00bcd4");
        Color.parseColor("#26c6da");
        Color.parseColor("#4dd0e1");
        Color.parseColor("#80deea");
        Color.parseColor("#b2ebf2");
        new AtomicInteger(1);
    }
}
