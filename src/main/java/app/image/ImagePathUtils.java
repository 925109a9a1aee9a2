/*
 * Resolves a picture Uri to a file-system path. File Uris are answered from the Uri itself; any
 * other Uri is answered by one query of the image DATA column through the content resolver.
 */
package app.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picture's Uri into a file path.
 */
public class ImagePathUtils {
    /**
     * A file Uri gives its path; a content Uri gives the media row's file path, or null when the
     * provider has no such row.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor on every return. A null cursor or an empty result
        // falls through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
