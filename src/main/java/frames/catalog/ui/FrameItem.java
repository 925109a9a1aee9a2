/*
 * Plain data for one catalogue product. CategoryAdapter reads previewUrl for the thumbnail and
 * passes categoryId, categoryName, isPro and type to the viewpager screen.
 */
package frames.catalog.ui;

/** One catalogue product of app.txt. */
public class FrameItem {
    /** cat_id of its category. */
    public String categoryId;
    /** The category's "type". */
    public int type;
    /** The category's index in the catalogue. */
    public int categoryIndex;
    /** cat_name of its category. */
    public String categoryName;
    public boolean isPro;
    /** Address of the thumbnail. */
    public String previewUrl;
    /** Address of the product's zip. */
    public String zipUrl;
}
