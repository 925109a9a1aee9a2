/*
 * ListView adapter for downloadable stickers: each row shows a preview from stickerPaths and, when
 * tapped, delivers a local file path to the OnPathSelectedListener. getView tags the preview with
 * the remote URL at the same position in AdUtils.backgroundPaths and shows a download icon when
 * that URL's file is not yet in the crazy effect directory. A tap on a stored file reports its
 * path at once; otherwise, with network, it shows a modal ProgressDialog and starts
 * ImageDownloadTask. The task saves the file, then fetches a Show image into the show directory,
 * and onPostExecute dismisses the dialog and reports the path or a toast.
 */
package app.photoframe;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import app.common.AdUtils;
import app.ads.ui.PicsViewApp;
import com.bumptech.glide.Glide;

import com.hb.picsview.photo.editor.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class StickerAdapter2 extends BaseAdapter {
    public ArrayList<String> stickerPaths;
    public Context context;
    public int itemLayoutRes;
    public OnPathSelectedListener listener;
    /**
     * downloadIcon and previewView are overwritten by every getView call, so they refer to the row
     * built last.
     */
    public ImageView downloadIcon;
    /**
     * Set on each tap from the preview's tag; ImageDownloadTask reads this field, not its own
     * parameter, when deriving the Show URL.
     */
    public String selectedUrl;
    /**
     * Created for each tap that starts a download and dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;
    public ImageView previewView;


    /**
     * Both storage directories are created up front if missing.
     */
    public StickerAdapter2(Context context, int resource, ArrayList<String> paths, OnPathSelectedListener listener) {
        File dirToCheck = new File(PicsViewApp.getCrazyEffectDir(context).toString());
        if (!dirToCheck.exists()) {
            dirToCheck.mkdirs();
        }
        File showPathDir = new File(PicsViewApp.getCrazyEffectShowDir(context).toString());
        if (!showPathDir.exists()) {
            showPathDir.mkdirs();
        }
        this.context = context;
        this.itemLayoutRes = resource;
        this.listener = listener;
        this.stickerPaths = paths;
    }

    @Override
    public int getCount() {
        return stickerPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed: getItem returns null and getItemId 0, and rows are built
        // straight from the lists by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, which is what the
        // ViewHolder lint suppression covers.
        View itemView = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        downloadIcon = itemView.findViewById(R.id.img_dowenoad);
         previewView = itemView.findViewById(R.id.imgStickerItem);
        // The download URL comes from AdUtils.backgroundPaths, but the preview comes from
        // stickerPaths. Both lists must be index-aligned, and backgroundPaths must be at least as long
        // as stickerPaths.
        String url = AdUtils.backgroundPaths.get(position).toString();
        // The local copy lives in the crazy effect directory under the name getFileName derives
        // from the URL; the click handler checks the same path built from the same string.
        File file = new File(PicsViewApp.getCrazyEffectDir(context).getAbsolutePath().toString() + File.separator + PicsViewApp.getFileName(url));
        if (!file.exists()) {
            downloadIcon.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setVisibility(View.GONE);
        }
        // The remote URL rides on the view tag so the click handler needs no position.
        previewView.setTag(AdUtils.backgroundPaths.get(position).toString());
        Glide.with(context)
                .load(stickerPaths.get(position))
                .placeholder(R.drawable.preview_portrait)
                .into(previewView);

        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUrl = v.getTag().toString();
                File dirToCheck1 = new File(PicsViewApp.getCrazyEffectDir(context).toString());
                if (!dirToCheck1.exists()) {
                    dirToCheck1.mkdirs();
                }
                // An already downloaded file skips the network entirely and goes straight to the
                // listener.
                if (!new File(PicsViewApp.getCrazyEffectDir(context).toString() + File.separator + PicsViewApp.getFileName(selectedUrl)).exists()) {
                    if (PicsViewApp.isNetworkAvailable(context)) {

                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Please Wait....");
                        // Not cancelable, so the dialog blocks the screen until onPostExecute
                        // dismisses it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The argument is built as a String[] because doInBackground casts its
                        // parameter array to String[].
                        new ImageDownloadTask().execute(new String[]{selectedUrl});
                    } else {
                        Toast.makeText(context, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    listener.onPathSelected(PicsViewApp.getCrazyEffectDir(context).getAbsolutePath() + "/" + PicsViewApp.getFileName(selectedUrl));
                }
            }
        });
        return itemView;
    }

    /**
     * Inner, non-static task, so it uses the adapter's context, selectedUrl, progressDialog and
     * listener directly; its result travels through savedFileName, not the return value.
     */
    public class ImageDownloadTask extends AsyncTask {
        public URL imageUrl;
        public URL fallbackUrl;
        public StringBuilder primaryPath;
        public StringBuilder fallbackPath;
        public String savedFileName;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Object doInBackground(Object[] urls) {
            String[] params = (String[]) urls;
            InputStream inputStream = null, fallbackStream = null;
            OutputStream outputStream = null, fallbackOutput = null;
            try {
                this.imageUrl = new URL(params[0]);
                this.imageUrl.openConnection().connect();
                // Reads through an 8192-byte buffered stream and writes in 1024-byte chunks until
                // read returns -1.
                inputStream = new BufferedInputStream(this.imageUrl.openStream(), 8192);
                File directory = new File(PicsViewApp.getCrazyEffectDir(context).toString());
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                this.primaryPath = new StringBuilder();
                this.primaryPath.append(PicsViewApp.getCrazyEffectDir(context).toString()).append(File.separator).append(PicsViewApp.getFileName(this.imageUrl));
                // savedFileName is set only after the connection opened. A failure at any point
                // leaves it null, and onPostExecute then shows a toast instead.
                savedFileName = PicsViewApp.getFileName(this.imageUrl);
                File outputFile = new File(this.primaryPath.toString());
                // A file already at the target path is deleted so the download replaces it.
                if (outputFile.isFile()) {
                    outputFile.delete();
                }
                outputStream = new FileOutputStream(outputFile);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                outputStream.close();

                inputStream.close();
            } catch (Exception e2) {
                // The partial file is removed. The Show fetch in finally and onPostExecute still
                // run, and onPostExecute reports the failure.
                Log.e("Error: ", String.valueOf(e2.getMessage()));
                // primaryPath is still null when the failure came before the path was built, such
                // as an unreachable URL, and then nothing is deleted.
                if (this.primaryPath != null) new File(this.primaryPath.toString()).delete();
                savedFileName = null;
            } finally {
                if (inputStream != null) try { inputStream.close(); } catch (IOException ignored) {}
                if (outputStream != null) try { outputStream.close(); } catch (IOException ignored) {}
                // The "Show" variant is fetched into the show directory whether or not the main download succeeded
                try {
                    // The Show URL swaps every "Use" for "Show" and ".webp" for ".jpg"; for
                    // example .../Use/a.webp becomes .../Show/a.jpg. It comes from the selectedUrl
                    // field at run time.
                    this.fallbackUrl = new URL("" + selectedUrl.replace("Use", "Show").replace(".webp", ".jpg"));
                    this.fallbackUrl.openConnection().connect();
                    fallbackStream = new BufferedInputStream(this.fallbackUrl.openStream(), 8192);
                    File file = new File(PicsViewApp.getCrazyEffectShowDir(context).toString());
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    this.fallbackPath = new StringBuilder();
                    this.fallbackPath.append(PicsViewApp.getCrazyEffectShowDir(context).toString()).append(File.separator).append(PicsViewApp.getFileName(this.fallbackUrl));
                    File fallbackFile = new File(this.fallbackPath.toString());
                    if (fallbackFile.isFile()) {
                        fallbackFile.delete();
                    }
                    fallbackOutput = new FileOutputStream(fallbackFile);
                    byte[] fallbackBuffer = new byte[1024];
                    int fallbackRead;
                    while ((fallbackRead = fallbackStream.read(fallbackBuffer)) != -1) {
                        fallbackOutput.write(fallbackBuffer, 0, fallbackRead);
                    }
                    fallbackOutput.flush();
                    fallbackOutput.close();
                    fallbackStream.close();
                } catch (Exception e22) {
                    Log.e("Error: ", String.valueOf(e22.getMessage()));
                    // A failed Show fetch is only logged and its partial file removed;
                    // savedFileName is untouched, so the listener can still fire.
                    if (this.fallbackPath != null) new File(this.fallbackPath.toString()).delete();
                } finally {
                    if (fallbackStream != null) try { fallbackStream.close(); } catch (IOException ignored) {}
                    if (fallbackOutput != null) try { fallbackOutput.close(); } catch (IOException ignored) {}
                }
            }
            return null;

        }


        @Override
        public void onPostExecute(Object o) {
            // Runs on the main thread after both fetches, whatever their outcome.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (savedFileName == null) {
                Toast.makeText(context, context.getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
                return;
            }
            // Builds the path from savedFileName, the name taken from the downloaded URL object.
            listener.onPathSelected(PicsViewApp.getCrazyEffectDir(context).getAbsolutePath() + "/" + savedFileName);

        }
    }
}
