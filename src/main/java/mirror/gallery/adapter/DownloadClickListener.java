package mirror.gallery.adapter;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.echo.crazy.mirror.magic.mirror.shadow.reflection.effect.photo.collage.photo.editor.ACT_echo_mirror;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.common.AdUtils;
import app.ads.ui.PicsViewApp;

import java.io.File;

/**
 * If the asset at position is not on disk, a click downloads it. Otherwise the saved file is
 * loaded into bgImage.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final MirrorItemAdapter adapter;
    public final int position;

    public DownloadClickListener(MirrorItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // This refreshes the shared defaultText. Any exception is swallowed, leaving the
            // previous value in place.
            PicsViewApp.defaultText = PicsViewApp.getEcchoMirrorDir(adapter.activity)
                    .getAbsolutePath().toString();
            File dir = new File(PicsViewApp.defaultText);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception ignored) {}

        ACT_echo_mirror mirrorActivity = adapter.activity;
        // position indexes AdUtils.backgroundPaths, not adapter.items, so the two lists must line up.
        String assetName = AdUtils.backgroundPaths.get(position).toString();

        // The directory is checked again outside the try, so this runs even if the first block
        // threw. The mkdirs result is unchecked.
        File dir = new File(PicsViewApp.defaultText);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The file name is the text after the last '/'. For example, "x/y/b.png" maps to
        // defaultText + "/b.png", and a name with no '/' is used whole.
        String fullPath = PicsViewApp.defaultText + File.separator +
                assetName.substring(assetName.lastIndexOf('/') + 1);

        if (!new File(fullPath).exists()) {
            // Without a network only a toast is shown, and nothing is downloaded.
            if (PicsViewApp.isNetworkAvailable(mirrorActivity)) {
                mirrorActivity.downloadProgress = new ProgressDialog(mirrorActivity);
                mirrorActivity.downloadProgress.setMessage("Please Wait....");
                // The back key cannot dismiss the dialog while DownloadTask runs.
                mirrorActivity.downloadProgress.setCancelable(false);
                mirrorActivity.downloadProgress.show();
                mirrorActivity.new ImageDownloadTask().execute(assetName);
            } else {
                Toast.makeText(mirrorActivity,
                        "Please check your internet connection !!!",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Glide.with(mirrorActivity).load(fullPath).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                    .into(mirrorActivity.bgImage);
        }
    }
}
