/*
 * Holds shared int arrays as public static finals: seven literal groups, plus one reference to the
 * generated R.styleable.scaleRelativeLayout array. Nothing here is computed except that one read
 * from R.
 */
package app.ads.ui;

import com.hb.picsview.photo.editor.R;

public final class AttrIds {
    public static final int[] attrGroupA = {2130969218, 2130969293, 2130969370};
    public static final int[] attrGroupB = {2130968640, 2130968641, 2130968954, 2130968996, 2130969028};
    /**
     * Entry order is part of the data, because any code that indexes into these arrays depends on
     * each position.
     */
    public static final int[] attrGroupC = {2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902,
            2130968903, 2130968904};
    public static final int[] attrGroupD = {2130968630, 2130969174, 2130969291};
    public static final int[] attrGroupE = {2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
            2130969316};
    public static final int[] attrGroupF = {2130968638, 2130968639};
    public static final int[] attrGroupG = {2130968877, 2130968947, 2130968955, 2130969256, 2130969265, 2130969268,
            2130969348};
    /** Multi_ScaleRelativeLayout's design size: [0] designHeight, [1] designWidth. */
    public static final int[] scaleRelativeLayout = R.styleable.scaleRelativeLayout;
}
