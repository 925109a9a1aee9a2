package d.h.b.b;

import java.util.ArrayList;

/**
 * The photo search's current results, index for index: c holds the preview addresses the grid
 * shows, d_4 the full-size addresses a tap downloads.
 */
public class a_2 {
    public static ArrayList<String> c = new ArrayList<>();
    public static ArrayList<String> d_4 = new ArrayList<>();
}
