package frames.catalog.ui;

/** One catalogue product of app.txt. */
public class FrameItem {
    /** cat_id of its category. */
    public String d_id;
    /** The category's "type". */
    public int k_folder;
    /** The category's index in the catalogue. */
    public int l_row;
    /** cat_name of its category. */
    public String m_Folder_name;
    public boolean e_isPro;
    /** Address of the thumbnail. */
    public String f_productUrl;
    /** Address of the product's zip. */
    public String g_productBg;
}
