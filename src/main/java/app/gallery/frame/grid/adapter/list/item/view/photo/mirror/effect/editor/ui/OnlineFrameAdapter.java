/*
 * Grid adapter for echo templates listed on the server: items gives each row's preview image, and
 * AdUtils.backgroundPaths at the same index gives the template address. A row checks the mirror
 * directory through localFile to show or hide its badge. A tap either reports the cached file, or
 * shows a blocking progress dialog and starts ImageDownloadTask. That task's onPostExecute closes
 * the dialog and then reports the saved file or shows a retry toast.
 */
package app.gallery.frame.grid.adapter.list.item.view.photo.mirror.effect.editor.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ads.ui.PicsViewApp;
import app.common.AdUtils;
import app.photoframe.OnPathSelectedListener;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Adapter for echo templates on the content server. A row shows the download badge until its
 * template is in the mirror directory. A tap reports the local file, downloading it first if
 * needed.
 */
public class OnlineFrameAdapter extends LocalFrameAdapter {

    /**
     * Set by the most recent tap that starts a download, and dismissed by the task when it
     * finishes.
     */
    public ProgressDialog progressDialog;

    public OnlineFrameAdapter(Context context, int layoutID, ArrayList<String> items,
                              OnPathSelectedListener listener) {
        super(context, layoutID, items, listener);
    }

    /** The template file in the mirror directory that the URL downloads to. */
    public File localFile(String url) {
        // The name depends only on the URL, through PicsViewApp.getFileName, so the badge check,
        // the tap and the download all agree on one path per URL.
        return new File(PicsViewApp.getEcchoMirrorDir(context), PicsViewApp.getFileName(url));
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // There is no convertView reuse: each call inflates a fresh row, so listeners and tags
        // never carry over from another position.
        View rowView = inflater.inflate(layoutID, viewGroup, false);
        downloadphoto = rowView.findViewById(R.id.img_dowenoad);
        stickerimage = rowView.findViewById(R.id.imgStickerItem);

        // Position i must exist in AdUtils.backgroundPaths as well as in items; if that list is
        // shorter, this throws.
        String backgroundUrl = AdUtils.backgroundPaths.get(i).toString();
        downloadphoto.setVisibility(localFile(backgroundUrl).exists() ? View.GONE : View.VISIBLE);
        // The URL rides on the view's tag, so the click handler reads it from the tapped view
        // rather than from the position.
        stickerimage.setTag(backgroundUrl);
        Glide.with(context).load(items.get(i)).placeholder(R.drawable.preview_square).into(stickerimage);
        stickerimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedUrl = v.getTag().toString();
                File template = localFile(selectedUrl);
                if (template.exists()) {
                    listener.onPathSelected(template.getAbsolutePath());
                } else if (PicsViewApp.isNetworkAvailable(context)) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Please Wait....");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The download runs off the main thread. This handler returns at once while
                    // the non-cancellable dialog stays up.
                    new ImageDownloadTask().execute(selectedUrl);
                } else {
                    Toast.makeText(context, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rowView;
    }

    /** Downloads a template into the mirror directory, then reports it to the listener. */
    public class ImageDownloadTask extends AsyncTask<String, Void, File> {

        @Override
        public File doInBackground(String... params) {
            File template = localFile(params[0]);
            // Copies the response in 1 KB chunks through an 8 KB buffer. Try-with-resources closes
            // both streams whether the copy ends or fails.
            try (InputStream is = new BufferedInputStream(new URL(params[0]).openStream(), 8192);
                 OutputStream os = new FileOutputStream(template)) {
                byte data[] = new byte[1024];
                int count;
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                }
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A broken download is not kept, so it is not listed as a template.
                template.delete();
                return null;
            }
            // Reached only when the read loop hit end of stream, so a non-null result means the
            // whole response was written.
            return template;
        }

        @Override
        public void onPostExecute(File template) {
            // Runs on the main thread. The check skips dismissing a dialog that is no longer
            // showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (template != null) {
                listener.onPathSelected(template.getAbsolutePath());
            } else {
                Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
