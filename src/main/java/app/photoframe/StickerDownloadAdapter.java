/*
 * Grid adapter for typography items that downloads an item on its first tap and reports its local
 * path after that. Each row's thumbnail comes from urls, while its tag and on-disk name come from
 * AdUtils.backgroundPaths at the same index; a download icon marks rows whose file is not yet in
 * the typography directory. A tap on a missing file opens a blocking progress dialog and runs
 * DownloadTask, which writes the file plus a preview into the show directory, then dismisses the
 * dialog and calls the listener or shows a toast on failure. A tap on a file already present calls
 * the listener at once.
 */
package app.photoframe;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.hb.picsview.photo.editor.R;

import app.ads.ui.PicsViewApp;
import app.common.AdUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class StickerDownloadAdapter extends BaseAdapter {

    public Context context;
    public int layoutRes;
    public OnPathSelectedListener listener;
    public ArrayList<String> urls;
    /**
     * Each tap sets this, and DownloadTask reads it later to derive the preview URL, so the click
     * handler and the background task share it.
     */
    public String selectedUrl;
    public ImageView stickerImage,downloadIcon;
    /**
     * A new dialog is made for each download, and onPostExecute dismisses the one shown most
     * recently.
     */
    public ProgressDialog progressDialog;


    public StickerDownloadAdapter (Context context, int layoutRes, ArrayList<String> urls, OnPathSelectedListener listener)
    {
        // Both the typography directory and its show counterpart are created up front. The mkdirs
        // results are ignored, and DownloadTask creates the folders again if they are missing.
        File directory = new File(PicsViewApp.getTypographyDir(context).toString());
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File showDirectory = new File(PicsViewApp.getTypographyShowDir(context).toString());
        if (!showDirectory.exists()) {
            showDirectory.mkdirs();
        }

        this.context = context;
        this.layoutRes = layoutRes;
        this.listener = listener;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {

        View view = LayoutInflater.from(context).inflate(layoutRes,viewGroup,false);
        downloadIcon =(ImageView) view.findViewById(R.id.img_dowenoad);
        stickerImage = (ImageView) view.findViewById(R.id.imgStickerItem);
        // The path and tag come from AdUtils.backgroundPaths, the thumbnail from this adapter's
        // urls. Both lists must line up by index and hold at least getCount() entries.
        String url = AdUtils.backgroundPaths.get(i).toString();
        // The local copy sits in the typography directory under getFileName of the remote path.
        String path = PicsViewApp.getTypographyDir(context).getAbsolutePath().toString() + File.separator + PicsViewApp.getFileName(url);
        File file = new File(path);
        // The download icon appears only while that local file is absent.
        if (!file.exists()) {
            downloadIcon.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setVisibility(View.GONE);
        }
        stickerImage.setTag(AdUtils.backgroundPaths.get(i).toString());

        RequestBuilder<Drawable> imageRequest= Glide.with(context).load(urls.get(i));

        imageRequest.placeholder(R.drawable.preview_portrait).into(stickerImage);

        stickerImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                selectedUrl = view.getTag().toString();

                File files = new File(PicsViewApp.getTypographyDir(context).toString());
                if (!files.exists()) {
                    files.mkdirs();
                }
                String path = PicsViewApp.getTypographyDir(context).toString() + File.separator + PicsViewApp.getFileName(selectedUrl);

                File file = new File(path);
                // A file already on disk skips the network and goes straight to the listener;
                // otherwise a download needs connectivity.
                if (!file.exists()) {
                    if (PicsViewApp.isNetworkAvailable(context)) {

                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Please Wait....");
                        // The dialog cannot be canceled, so it blocks the screen until
                        // onPostExecute dismisses it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // Each download uses a new task instance because an AsyncTask can execute
                        // only once.
                        new StickerDownloadAdapter.DownloadTask().execute(selectedUrl);

                    } else {
                        // With no network nothing is started and the icon stays visible, so a
                        // later tap can try again.
                        Toast.makeText(context, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    listener.onPathSelected(PicsViewApp.getTypographyDir(context).getAbsolutePath() + "/" + PicsViewApp.getFileName(selectedUrl));
                }
            }
        });

        return view;
    }
    /**
     * Downloads the tapped item into the typography directory and its preview into the show
     * directory on a background thread, then reports the main file's path. The result travels in
     * fileName, not in the returned value.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Stays null unless the main download reaches the line that sets it and then finishes
         * without an exception.
         */
        public String fileName;
        public StringBuilder mPathBuilder,mPathBuilder1;
        public URL imageUrl;
        public URL imageUrl1;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            try {

                try {
                    imageUrl = new URL(sUrl[0]);
                    // Connecting first makes an unreachable host fail here, before any local file
                    // is touched; openStream then opens its own connection.
                    imageUrl.openConnection().connect();


                    // download the file
                    input = new BufferedInputStream(imageUrl.openStream(), 8192);


                    File mFolder = new File(PicsViewApp.getTypographyDir(context).toString());
                    if (!mFolder.exists()) {
                        mFolder.mkdirs();
                    }
                    mPathBuilder = new StringBuilder();
                    mPathBuilder.append(PicsViewApp.getTypographyDir(context).toString());
                    mPathBuilder.append(File.separator);
                    mPathBuilder.append(PicsViewApp.getFileName(imageUrl));
                    // If the download fails before or after this line, fileName is null and
                    // onPostExecute shows a toast instead of a path.
                    fileName = PicsViewApp.getFileName(imageUrl);
                    File mFile = new File(mPathBuilder.toString());
                    // Any earlier copy is removed before writing, so the file holds only this
                    // download.
                    if (mFile.isFile())
                        mFile.delete();
                    output = new FileOutputStream(mFile);

                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    // Flush output
                    output.flush();

                    // Close streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    Log.e("Error: ", String.valueOf(e.getMessage()));
                    // The partial file goes; the cleared name tells onPostExecute it failed.
                    if (mPathBuilder != null) new File(mPathBuilder.toString()).delete();
                    fileName = null;
                }

            } finally {
                // Closing a stream that is already closed has no effect; these guards cover paths
                // where an exception skipped the normal close.
                if (input != null) try { input.close(); } catch (IOException ignored) {}
                if (output != null) try { output.close(); } catch (IOException ignored) {}

                // the "Show" preview image is fetched whether or not the main download worked
                try {
                    // The preview URL is the selected path with every "Use" turned into "Show" and
                    // ".webp" into ".jpg", so a/Use/b.webp becomes a/Show/b.jpg. It reads the
                    // adapter's selectedUrl field rather than sUrl.
                    String url1 = "" + selectedUrl.replace("Use", "Show").replace(".webp", ".jpg");
                    imageUrl1 = new URL(url1);
                    imageUrl1.openConnection().connect();
                    // download the file
                    input = new BufferedInputStream(imageUrl1.openStream(), 8192);

                    // The preview goes to the show directory and is written the same way as the
                    // main file.
                    File mFolder = new File(PicsViewApp.getTypographyShowDir(context).toString());
                    if (!mFolder.exists()) {
                        mFolder.mkdirs();
                    }
                    mPathBuilder1 = new StringBuilder();
                    mPathBuilder1.append(PicsViewApp.getTypographyShowDir(context).toString());
                    mPathBuilder1.append(File.separator);
                    mPathBuilder1.append(PicsViewApp.getFileName(imageUrl1));
                    File mFile = new File(mPathBuilder1.toString());
                    if (mFile.isFile())
                        mFile.delete();
                    output = new FileOutputStream(mFile);

                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    // Flush output
                    output.flush();

                    // Close streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    Log.e("Error: ", String.valueOf(e.getMessage()));
                    // A failed preview deletes its partial file but leaves fileName alone, so the
                    // main result is still reported.
                    if (mPathBuilder1 != null) new File(mPathBuilder1.toString()).delete();
                } finally {
                    if (input != null) try { input.close(); } catch (IOException ignored) {}
                    if (output != null) try { output.close(); } catch (IOException ignored) {}
                }

            }

            // Always null, so onPostExecute relies on fileName instead.
            return null;
        }

        @Override
        public void onPostExecute(String aString) {
            // Runs on the main thread after doInBackground; when the task is started from a tap,
            // the dialog was shown before execute and is set here.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null name means the main download failed, so the user sees the internet warning
            // and the listener is not called.
            if (fileName == null) {
                Toast.makeText(context, context.getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
                return;
            }
            // The path has the same form as a tap on an existing file, so the listener gets one
            // format in both cases.
            listener.onPathSelected(PicsViewApp.getTypographyDir(context).getAbsolutePath() + "/" + fileName);
        }

    }
}
