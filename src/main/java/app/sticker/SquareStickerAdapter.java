/*
 * Lists sticker URLs as grid cells, each showing a Glide thumbnail plus a download icon while no
 * copy of that sticker is in the sticker directory. Tapping a cell passes the stored file's path
 * to Activity_Square. If no copy is stored and the network is up, it instead shows a blocking
 * progress dialog and runs SquareDownloadTask. That task streams the URL into the directory off
 * the UI thread, then dismisses the dialog and either adds the sticker or warns. The dialog and
 * the last bound views are fields shared by all rows.
 */
package app.sticker;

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

import com.bumptech.glide.Glide;

import com.hb.picsview.photo.editor.Activity_Square;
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

public class SquareStickerAdapter extends BaseAdapter {

    public ArrayList<String> items;
    public SquareImageCallback callback;
    public int layoutId;

    public ProgressDialog progressDialog;
    public ImageView thumbView;
    public ImageView downloadIcon;

    public Context context;

    public SquareStickerAdapter(Context _context,
                                int _layoutId,
                                ArrayList<String> list,
                                SquareImageCallback callback) {
        // The sticker directory is created up front so the existence checks and downloads below
        // have a parent folder.
        File file = new File(PicsViewApp.getStickerDir(_context).toString());
        if (!file.exists())
            file.mkdirs();
        context = _context;
        layoutId = _layoutId;
        this.callback = callback;
        items = list;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Every row reports no item and id 0, so only the position identifies a cell.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call instead of reusing convertView, so no icon state
        // carries over from another position.
        convertView = LayoutInflater.from(context).inflate(layoutId,parent,false);

        // These fields are overwritten on each bind, so they refer to the most recently bound row.
        downloadIcon=(ImageView)convertView.findViewById(R.id.img_dowenoad);
        thumbView =(ImageView)convertView.findViewById(R.id.imgStickerItem);

        String url=items.get(position).toString();


        File file=new File(PicsViewApp.getStickerDir(context).getAbsolutePath().toString()+File.separator+PicsViewApp.getFileName(url));

        // The icon marks stickers that would need a download when tapped.
        if (!file.exists()) {
            downloadIcon.setVisibility(View.VISIBLE);
        }
        else {
            downloadIcon.setVisibility(View.GONE);
        }

        // The click handler reads the URL back from this tag rather than from the position.
        thumbView.setTag(items.get(position).toString());

        Glide.with(context).load(items.get(position))
                .placeholder(R.drawable.preview_square).into(thumbView);

        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url=view.getTag().toString();

                // The directory is checked again on tap, since a download writes into it.
                File file = new File(PicsViewApp.getStickerDir(context).toString());
                if (!file.exists())
                    file.mkdirs();
                file = new File(PicsViewApp.getStickerDir(context).toString()+ File.separator+PicsViewApp.getFileName(url));
                if (!file.exists()) {
                    // Connectivity is checked only before starting; an offline tap shows a toast
                    // and nothing else.
                    if (PicsViewApp.isNetworkAvailable(context)) {

                        // The dialog cannot be cancelled, so the screen stays blocked until
                        // onPostExecute dismisses it through this field.
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Please Wait....");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        new SquareDownloadTask().execute(url);
                    }
                    else {
                        Toast.makeText(context, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // The callback must actually be an Activity_Square, or the cast below throws
                    // ClassCastException.
                    // keeps only the file name after the last '/'
                    String fName=url.substring(url.lastIndexOf('/') + 1);
                    ((Activity_Square) callback).addImageStickerFromPath(PicsViewApp.getStickerDir(context).getAbsolutePath() + "/"+fName);
                }
            }
        });

        return convertView;
    }
    public class SquareDownloadTask extends AsyncTask<String,Void,String>{

        /**
         * Filled in while the download runs. fileName stays set only when every byte was copied;
         * null marks a failure for onPostExecute.
         */
        public URL url;
        public StringBuilder path;
        public String fileName;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {

            InputStream input = null;
            OutputStream output = null;
            try {
                url = new URL(params[0]);

                // A connection failure here reaches the catch before path is built, so no file is
                // deleted.
                URLConnection connection = url.openConnection();
                connection.connect();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                File file = new File(PicsViewApp.getStickerDir(context).toString());
                if (!file.exists())
                    file.mkdirs();

                // Output stream to write file

                path=new StringBuilder();
                path.append(PicsViewApp.getStickerDir(context).toString());
                path.append(File.separator);
                path.append(PicsViewApp.getFileName(url));
                fileName=PicsViewApp.getFileName(url);

                File newFile = new File(path.toString());
                if (newFile.isFile()) {
                    newFile.delete();
                }
                output = new FileOutputStream(newFile);

                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                // The streams are closed here on success; the second close in finally has no
                // effect on an already closed stream.
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // String.valueOf turns a null message into the text null.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // The partial file goes; the cleared name tells onPostExecute it failed.
                if (path != null) new File(path.toString()).delete();
                fileName = null;
            } finally {
                if (input != null) try { input.close(); } catch (IOException ignored) {}
                if (output != null) try { output.close(); } catch (IOException ignored) {}
            }
            // The result is always null; the outcome travels in fileName.
            return null;
        }


        @Override
        public void onPostExecute(String s) {
            // Runs on the UI thread; progressDialog is the field set by the tap that started this
            // task.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // A null name means the download failed. Otherwise the downloaded file's path goes to
            // Activity_Square, so callback must be that class.
            if (fileName == null) {
                Toast.makeText(context, context.getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
                return;
            }

            ((Activity_Square) callback).addImageStickerFromPath(PicsViewApp.getStickerDir(context).getAbsolutePath() + "/"+fileName);
        }
    }
}
