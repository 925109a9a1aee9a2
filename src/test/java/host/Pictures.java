/*
 * Makes the test pictures. figure draws a bitmap, write encodes it to a file, and fullDisk fills a
 * folder with time-named JPEG links that point to /dev/full.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Test pictures: a plain light backdrop with a dark figure in the middle. */
public class Pictures {
    public static Bitmap figure(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 235));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(40, 30, 90));
        // For 60x80 the figure spans x 20 to 40 and y 20 to 80, reaching the bottom edge.
        canvas.drawRect(width / 3f, height / 4f, width * 2 / 3f, height, paint);
        return bitmap;
    }

    public static File write(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any name not ending in .png becomes a JPEG at quality 95; PNG ignores the quality.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** How long fullDisk lasts, in milliseconds: longer than BackgroundHost.waitFor waits. */
    public static final int FULL_DISK_MILLIS = 20000;

    /**
     * A full disk under this folder of saved pictures: a JPEG that a save names by a time of the
     * next FULL_DISK_MILLIS (after any save so far) opens there, but none of its bytes can be written.
     */
    public static File fullDisk(File folder) throws IOException {
        folder.mkdirs();
        long now = System.currentTimeMillis();
        // Starting at now + 1 avoids names a save already used, since createSymbolicLink throws
        // FileAlreadyExistsException on an existing name.
        for (long time = now + 1; time <= now + FULL_DISK_MILLIS; time++) {
            // Needs /dev/full and symbolic links: the open succeeds, but every write fails for
            // lack of space.
            Files.createSymbolicLink(new File(folder, time + ".jpg").toPath(), Paths.get("/dev/full"));
        }
        return folder;
    }
}
