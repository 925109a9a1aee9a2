/*
 * Stand-in for the device's gallery (the MediaStore images provider, which Robolectric lacks): serves
 * the image files under one folder as MediaStore image rows. Register it under the authority "media".
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GalleryProvider extends ContentProvider {
    /** The gallery: its image files, and those in its sub-folders (an album each). */
    public static File folder;

    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
    private static final Pattern EQUALS = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Every image file, in name order; a file's id is its place in this list, from 1. */
    private static List<File> images() {
        List<File> files = new ArrayList<>();
        collect(folder, files);
        return files;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                files.add(child);
            }
        }
    }

    private static Object value(String column, long id, File file) {
        switch (column) {
            case MediaStore.Images.Media._ID: return id;
            case MediaStore.Images.Media.DATA: return file.getAbsolutePath();
            case MediaStore.Images.Media.DISPLAY_NAME: return file.getName();
            case MediaStore.Images.Media.BUCKET_ID: return (long) file.getParentFile().getAbsolutePath().hashCode();
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: return file.getParentFile().getName();
            case MediaStore.Images.Media.ORIENTATION: return 0;
            case MediaStore.Images.Media.MIME_TYPE: return file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
            case MediaStore.Images.Media.DATE_ADDED: return file.lastModified() / 1000;
            case MediaStore.Images.Media.SIZE: return file.length();
            default: return null;
        }
    }

    /** Rows of the pictures; a selection "column = ?" keeps the rows whose column equals the argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> files = images();
        String onlyId = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
        Matcher matcher = selection == null ? null : EQUALS.matcher(selection);
        for (int i = 0; i < files.size(); i++) {
            long id = i + 1;
            File file = files.get(i);
            if (onlyId != null && !onlyId.equals(String.valueOf(id))) {
                continue;
            }
            if (matcher != null && matcher.matches()
                    && !String.valueOf(value(matcher.group(1), id, file)).equals(selectionArgs[0])) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = value(columns[c], id, file);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> files = images();
        int index = Integer.parseInt(uri.getLastPathSegment()) - 1;
        if (index < 0 || index >= files.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(files.get(index), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The gallery stand-in is read-only.");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The gallery stand-in is read-only.");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The gallery stand-in is read-only.");
    }
}
