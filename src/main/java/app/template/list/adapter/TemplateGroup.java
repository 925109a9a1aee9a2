/*
 * A plain holder for a tab's title and its entries. The list is stored as passed, not copied, so
 * later changes to it show through.
 */
package app.template.list.adapter;

import java.util.ArrayList;

/** One catalogue category of the strip, shown as one tab. */
public class TemplateGroup {
    public int index;
    public String title;
    public ArrayList<TemplateEntry> entries;

    public TemplateGroup(int index, String title, ArrayList<TemplateEntry> entries) {
        this.index = index;
        this.title = title;
        this.entries = entries;
    }
}
