/*
 * A plain holder whose public, mutable fields are set once by the constructor in parameter order.
 * The adapter shows thumbnail and downloads link; index and title are stored as given.
 */
package app.template.list.adapter;

/** One template of the strip: its place in its group, name, thumbnail and zip address. */
public class TemplateEntry {
    public int index;
    public String title;
    public String thumbnail;
    public String link;
    public boolean isPremium;

    public TemplateEntry(int index, String title, String thumbnail, String link, boolean isPremium) {
        this.index = index;
        this.title = title;
        this.thumbnail = thumbnail;
        this.link = link;
        this.isPremium = isPremium;
    }
}
