package mirror.gallery.adapter;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.echo.crazy.mirror.magic.mirror.shadow.reflection.effect.photo.collage.photo.editor.ACT_echo_mirror;

import d.c.a.b_2;
import d.c.a.l.u.k_2;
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
            // This refreshes the shared mirrorDirPath. Any exception is swallowed, leaving the
            // previous value in place.
            PicsViewApp.mirrorDirPath = PicsViewApp.getEcchoMirrorDir(adapter.activity)
                    .getAbsolutePath().toString();
            File dir = new File(PicsViewApp.mirrorDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception ignored) {}

        ACT_echo_mirror mirrorActivity = adapter.activity;
        // position indexes AdUtils.downloadUrls, not adapter.items, so the two lists must line up.
        String assetName = AdUtils.downloadUrls.get(position).toString();

        // The directory is checked again outside the try, so this runs even if the first block
        // threw. The mkdirs result is unchecked.
        File dir = new File(PicsViewApp.mirrorDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The file name is the text after the last '/'. For example, "x/y/b.png" maps to
        // mirrorDirPath + "/b.png", and a name with no '/' is used whole.
        String fullPath = PicsViewApp.mirrorDirPath + File.separator +
                assetName.substring(assetName.lastIndexOf('/') + 1);

        if (!new File(fullPath).exists()) {
            // Without a network only a toast is shown, and nothing is downloaded.
            if (PicsViewApp.isNetworkAvailable(mirrorActivity)) {
                mirrorActivity.downloadProgress = new ProgressDialog(mirrorActivity);
                mirrorActivity.downloadProgress.setMessage("Please Wait....");
                // The back key cannot dismiss the dialog while DownloadTask runs.
                mirrorActivity.downloadProgress.setCancelable(false);
                mirrorActivity.downloadProgress.show();
                mirrorActivity.new DownloadTask().execute(assetName);
            } else {
                Toast.makeText(mirrorActivity,
                        "Please check your internet connection !!!",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            b_2.d(mirrorActivity).n(fullPath).d(k_2.a).n(true)
                    .w(mirrorActivity.bgImage);
        }
    }
}
