/*
 * Backs a grid of downloadable lab thumbnails. Each row shows an image from items, plus a badge
 * when the file for the matching AdUtils.backgroundPaths URL is missing from the photo-lab
 * directory. A click passes the cached path to the listener or, when online, shows a blocking
 * progress dialog and starts ThumbDownloadTask. That task stores the file in the photo-lab
 * directory and a "Show" variant in the photo-lab Show directory, then reports the saved path or a
 * warning toast. The adapter's selectedUrl and progressDialog fields link each click to its task.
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

import app.ads.ui.PicsViewApp;
import app.common.AdUtils;

import com.bumptech.glide.Glide;
import com.hb.picsview.photo.editor.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadThumbAdapter extends BaseAdapter {

    /**
     * Image sources for Glide, one per row. Their count sets getCount, while the URLs to download
     * sit at the same index of AdUtils.backgroundPaths.
     */
    public ArrayList<String> items;
    public int layoutID;
    public Context context;
    /**
     * Overwritten by each getView call, so they end up pointing at the views of the last row
     * inflated.
     */
    public ImageView downloadphoto, stickerimage;
    /**
     * A new dialog is made for each download click and dismissed by the task's onPostExecute.
     */
    public ProgressDialog progressDialog;
    public OnPathSelectedListener listener;

    /**
     * Creates both the photo-lab directory and its Show directory up front, so the badge checks
     * and the task find them in place.
     */
    public DownloadThumbAdapter(Context context, int layoutID, ArrayList<String> items,
                              OnPathSelectedListener listener) {
        File photoDire = new File(PicsViewApp.getPhotoLabDir(context).toString());
        if (!photoDire.exists()) {
            photoDire.mkdirs();
        }
        File mediumDire = new File(PicsViewApp.getPhotoLabShowDir(context).toString());
        if (!mediumDire.exists()) {
            mediumDire.mkdirs();
        }
        this.context = context;
        this.layoutID = layoutID;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * getItem gives null and getItemId gives 0 for every row; rows are driven only by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * Set by the latest click, then read by the running task in its finally block to build the
     * Show URL.
     */
    public String selectedUrl;
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView;
        // Each call inflates a new row rather than reusing the recycled view.
        rowView = inflater.inflate(layoutID, viewGroup, false);
        downloadphoto = rowView.findViewById(R.id.img_dowenoad);
        stickerimage = rowView.findViewById(R.id.imgStickerItem);

        // The badge stays VISIBLE until a file named after backgroundPaths[i] exists in the
        // photo-lab directory. That list must hold at least getCount() entries.
        String thumbStr = AdUtils.backgroundPaths.get(i).toString();
        final File file1 = new File(PicsViewApp.getPhotoLabDir(context).getAbsolutePath().toString() + File.separator + PicsViewApp.getFileName(thumbStr));
        if (!file1.exists()) {
            downloadphoto.setVisibility(View.VISIBLE);
        } else {
            downloadphoto.setVisibility(View.GONE);
        }
        // Carries the download URL to onClick through the view, since the listener itself knows no
        // position.
        stickerimage.setTag(AdUtils.backgroundPaths.get(i).toString());
        Glide.with(context).load(items.get(i)).placeholder(R.drawable.preview_square).into(stickerimage);
        stickerimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUrl = v.getTag().toString();
                File photoDire = new File(PicsViewApp.getPhotoLabDir(context).toString());
                if (!photoDire.exists()) {
                    photoDire.mkdirs();
                }

                String thumbStr = selectedUrl;
                final File file1 = new File(PicsViewApp.getPhotoLabDir(context).toString() + File.separator + PicsViewApp.getFileName(thumbStr));
                // A cached file goes straight to the listener. Without a cache and without a
                // network, only a toast is shown.
                if (!file1.exists()) {
                    if (PicsViewApp.isNetworkAvailable(context)) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Please Wait....");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The dialog is already showing when execute is called, so onPostExecute
                        // can dismiss it.
                        new DownloadThumbAdapter.ThumbDownloadTask().execute(selectedUrl);
                    } else {
                        Toast.makeText(context, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    listener.onPathSelected(PicsViewApp.getPhotoLabDir(context).getAbsolutePath() + "/" + PicsViewApp.getFileName(selectedUrl));
                }
            }
        });

        return rowView;
    }

    /**
     * Returns null from doInBackground; success is signalled through filename, which is null when
     * the main download fails.
     */
    public class ThumbDownloadTask extends AsyncTask<String, Void, String> {

        public URL url_thumb;
        public URL url_web;

        public String filename;
        public StringBuilder thumb_imageFile, web_imageFile;

        @Override
        public String doInBackground(String... params) {

            InputStream is = null;
            OutputStream os = null;
            try {
                // Downloads params[0] into the photo-lab directory under the name
                // PicsViewApp.getFileName gives for the URL, removing an existing file at that
                // path first.
                url_thumb = new URL(params[0]);
                URLConnection conUrl = url_thumb.openConnection();
                conUrl.connect();
                is = new BufferedInputStream(url_thumb.openStream(), 8192);
                File photoDire = new File(PicsViewApp.getPhotoLabDir(context).toString());
                if (!photoDire.exists()) {
                    photoDire.mkdirs();
                }
                thumb_imageFile = new StringBuilder();
                thumb_imageFile.append(PicsViewApp.getPhotoLabDir(context).toString());
                thumb_imageFile.append(File.separator);
                thumb_imageFile.append(PicsViewApp.getFileName(url_thumb));
                this.filename = PicsViewApp.getFileName(url_thumb);
                File isFileExists = new File(thumb_imageFile.toString());
                if (isFileExists.isFile()) {
                    isFileExists.delete();
                }
                os = new FileOutputStream(isFileExists);
                // Moves up to 1024 bytes per read until read returns -1; a 5,000-byte file needs
                // at least five reads.
                byte data[] = new byte[1024];
                int count;
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                }
                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // The partial file goes, and the cleared name tells onPostExecute it failed.
                if (thumb_imageFile != null) new File(thumb_imageFile.toString()).delete();
                filename = null;
            } finally {
                if (is != null) try { is.close(); } catch (IOException ignored) {}
                if (os != null) try { os.close(); } catch (IOException ignored) {}
                // Always fetch the "Show" variant as well
                try {
                    String imageFile = selectedUrl;
                    // Builds the Show URL from selectedUrl: every "Use" becomes "Show" and every
                    // ".webp" becomes ".jpg", e.g. a/Use/t1.webp gives a/Show/t1.jpg. This runs
                    // even when the main download failed.
                    url_web = new URL(imageFile.replace("Use", "Show").replace(".webp", ".jpg"));
                    URLConnection urlCon = url_web.openConnection();
                    urlCon.connect();
                    is = new BufferedInputStream(url_web.openStream(), 8192);

                    File photoDire = new File(PicsViewApp.getPhotoLabShowDir(context).toString());
                    if (!photoDire.exists()) {
                        photoDire.mkdirs();
                    }
                    web_imageFile = new StringBuilder();
                    web_imageFile.append(PicsViewApp.getPhotoLabShowDir(context).toString());
                    web_imageFile.append(File.separator);
                    web_imageFile.append(PicsViewApp.getFileName(url_web));
                    File isFileExists = new File(web_imageFile.toString());
                    if (isFileExists.isFile()) {
                        isFileExists.delete();
                    }
                    os = new FileOutputStream(isFileExists);
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = is.read(data)) != -1) {
                        os.write(data, 0, count);
                    }
                    os.flush();
                    os.close();
                    is.close();
                } catch (Exception e2) {
                    // Only the partial Show file is removed. filename does not change, so the
                    // result of the main download still decides what onPostExecute reports.
                    Log.e("Error: ", String.valueOf(e2.getMessage()));
                    if (web_imageFile != null) new File(web_imageFile.toString()).delete();
                } finally {
                    if (is != null) try { is.close(); } catch (IOException ignored) {}
                    if (os != null) try { os.close(); } catch (IOException ignored) {}
                }
            }
            return null;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String s) {
            // Back on the main thread, this closes the dialog currently held in progressDialog
            // before reporting the result.
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if (filename == null) {
                Toast.makeText(context, context.getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
                return;
            }
            // Builds the same photo-lab path form as the cached branch in onClick: directory,
            // slash, file name.
            listener.onPathSelected(PicsViewApp.getPhotoLabDir(context).getAbsolutePath() + "/" + filename);
        }
    }
}
