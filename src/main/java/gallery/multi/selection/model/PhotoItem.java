/*
 * Plain data holder for one picked gallery picture, with public fields and no behaviour.
 */
package gallery.multi.selection.model;

/** One gallery picture (a MediaStore image row) as the collage picker lists and selects it. */
public class PhotoItem {
    /** The picture's MediaStore id. */
    public long photoId;
    /** Its rotation in degrees, from MediaStore. */
    public int orientation;
    /** The picture file. */
    public String path;
    /** Bucket id and name of the folder (album) it is in. */
    public String albumId;
    public String albumName;
}
