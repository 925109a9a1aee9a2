/*
 * Pairs a drawable resource id with a selection value that starts at zero.
 */
package app.filters;

public class FilterItem {
    public int selected = 0;
    public int resId;

    public FilterItem(int resId) {
        this.resId = resId;
        selected = 0;
    }
}
