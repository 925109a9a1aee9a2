/*
 * Builds every input the app needs in a temporary folder, then walks the first two screens and
 * saves a screenshot at each step. start drives the run. makeContent writes the catalogue JSON
 * plus, for each product, a thumbnail from panel and a zip from template and entry.
 * thumbnailsShown is the condition waitFor polls on the home screen, and shot saves the window.
 * CATALOGUE links the parts: the colours painted into the content are the ones later sought in the
 * home screen's pixels.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hb.picsview.photo.editor.Act_First;
import com.hb.picsview.photo.editor.Activity_Splash;
import com.hb.picsview.photo.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ads.ui.PicsViewApp;

/**
 * The start (README "Start"; not a test: mvn -B test -Dtest=StartApp). Runs the app under
 * Robolectric as a new user would: makes its own data (pictures in a gallery folder; a content
 * folder with the catalogue app.txt, thumbnails and template zips), serves the
 * content with ContentServer, registers the gallery, grants the storage permissions, gives a
 * connected network, launches Activity_Splash, taps through to the home screen, opens its drawer,
 * and saves a picture of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Each row is id, name, thumbnail and background colour, and top band colour; the home
     * screen's rows are expected in this order.
     */
    private static final String[][] CATALOGUE = {{"1", "Nature", "#2E7D32", "#A5D6A7"}, {"2", "City", "#1565C0", "#90CAF9"}, {"3", "Party", "#AD1457", "#F48FB1"}};

    @Test
    public void start() throws Exception {
        File data = Files.createTempDirectory("start").toFile();
        File gallery = new File(data, "gallery"), content = new File(data, "content");
        Pictures.write(Pictures.figure(600, 800), new File(gallery, "Camera/portrait.jpg"));
        Pictures.write(Pictures.figure(800, 600), new File(gallery, "Camera/landscape.jpg"));
        makeContent(content);
        GalleryProvider.folder = gallery;
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        // Try-with-resources closes the server when start ends, and finally clears content.url and
        // pixabay.url so those system properties don't outlive the run.
        try (ContentServer server = new ContentServer(content).configure()) {
            BackgroundHost.grantStorage();
            BackgroundHost.online();

            // visible() attaches the window so the views get a size, which shot needs to draw the
            // decor view.
            Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().visible().get();
            // The splash counts as ready once the file getAppTxtFile names exists.
            BackgroundHost.waitFor(() -> PicsViewApp.getAppTxtFile(splash).isFile());
            shot(splash, "1-splash");
            splash.findViewById(R.id.img_app_start).performClick();
            Intent started = shadowOf(splash).getNextStartedActivity();

            Act_First home = Robolectric.buildActivity(Act_First.class, started).setup().visible().get();
            RecyclerView list = home.findViewById(R.id.parent_recyclerview);
            // Home is ready when the adapter is set, there is one row per CATALOGUE entry (three)
            // and every row's thumbnails are drawn.
            BackgroundHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() == CATALOGUE.length && thumbnailsShown(list));
            shot(home, "2-home");
            home.findViewById(R.id.ic_menu).performClick();
            // Advances the main looper's clock by a second so timed work started by the menu tap
            // has finished before the shot.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shot(home, "3-home-drawer");
            System.out.println("StartApp: reached the home screen with " + list.getAdapter().getItemCount()
                    + " categories; pictures in " + new File("target/screens").getAbsolutePath());
        } finally {
            System.clearProperty("content.url");
            System.clearProperty("pixabay.url");
        }
    }

    /** Whether each category row shows its served thumbnails (in the category's colour). */
    private static boolean thumbnailsShown(RecyclerView list) {
        for (int row = 0; row < list.getChildCount(); row++) {
            RecyclerView items = list.getChildAt(row).findViewById(R.id.rv_category_items);
            // Row i is matched to CATALOGUE[i], so each thumbnail in the Nature row must show
            // #2E7D32.
            int colour = Color.parseColor(CATALOGUE[row][2]);
            for (int i = 0; i < items.getChildCount(); i++) {
                Drawable shown = ((ImageView) items.getChildAt(i)).getDrawable();
                // Pixel (2, 2) sits near the corner, away from the centred word that panel draws.
                // Any item that is not yet a BitmapDrawable, or whose pixel differs, makes the
                // whole check false.
                if (!(shown instanceof BitmapDrawable) || ((BitmapDrawable) shown).getBitmap().getPixel(2, 2) != colour) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The served content: app.txt, and a thumbnail and a template zip per product. */
    private static void makeContent(File content) throws Exception {
        JSONArray categories = new JSONArray();
        for (String[] category : CATALOGUE) {
            JSONArray products = new JSONArray();
            for (int i = 1; i <= 3; i++) {
                // Names run nature_1 to nature_3 and so on for each category; only the third
                // product of each category is pro.
                String name = category[1].toLowerCase() + "_" + i;
                Pictures.write(panel(180, 240, Color.parseColor(category[2]), category[1] + " " + i), new File(content, "templates/thumbs/" + name + ".png"));
                template(new File(content, "templates/" + name + ".zip"), Color.parseColor(category[2]), Color.parseColor(category[3]));
                // Preview and BG hold the same relative paths the files were written to under
                // content.
                products.put(new JSONObject().put("isPro", i == 3).put("Preview", "templates/thumbs/" + name + ".png").put("BG", "templates/" + name + ".zip"));
            }
            categories.put(new JSONObject().put("cat_name", category[1]).put("cat_id", category[0]).put("type", 2).put("product_details", products));
        }
        // The whole catalogue is written as {"data": [categories]} in UTF-8.
        Files.write(new File(content, "app.txt").toPath(), new JSONObject().put("data", categories).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A template zip as the template screens read it: bg.webp, top.webp and cut.webp. */
    private static void template(File zip, int background, int top) throws IOException {
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            entry(out, "bg.webp", panel(300, 400, background, null));
            // A new ARGB_8888 bitmap is transparent, so top.webp is clear except for a 60-pixel
            // band from y 340 to 400 in the top colour.
            Bitmap band = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            new Canvas(band).drawRect(0, 340, 300, 400, paint(top));
            entry(out, "top.webp", band);
            entry(out, "cut.webp", Pictures.figure(300, 400));
        }
    }

    private static void entry(ZipOutputStream out, String name, Bitmap bitmap) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        // compress writes straight into the open entry and leaves the stream open, so closeEntry
        // can end the entry before the next one.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
        out.closeEntry();
    }

    private static Bitmap panel(int width, int height, int colour, String word) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colour);
        if (word != null) {
            Paint text = paint(Color.WHITE);
            // The text is an eighth of the height, e.g. 30 px for a 240-pixel thumbnail, with its
            // baseline at the centre.
            text.setTextSize(height / 8f);
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(word, width / 2f, height / 2f, text);
        }
        return bitmap;
    }

    private static Paint paint(int colour) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colour);
        return paint;
    }

    /** Draws the activity's window into a PNG under target/screens/. */
    private static void shot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor must already have a size: createBitmap throws IllegalArgumentException for a
        // width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Resolved against the working directory, which under mvn is the project folder, matching
        // the path start prints.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
