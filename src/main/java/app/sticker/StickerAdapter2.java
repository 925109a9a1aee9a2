/*
 * Shows sticker URLs as grid cells with a Glide thumbnail, plus a download icon while the sticker
 * is missing from the sticker directory. A tap on a stored sticker sends its local path to
 * ACT_PHOTO_FRAME_EDIT_PHOTO.onStickerSelected. A tap on a missing one, with the network up, shows
 * a blocking progress dialog and runs StickerDownloadTask. That task copies the URL into the
 * directory in the background, then closes the dialog and selects the sticker or shows a warning.
 * The progress dialog and the most recently bound views are fields shared across all rows.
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

import com.pelrira.photo.editor.ACT_PHOTO_FRAME_EDIT_PHOTO;
import com.hb.picsview.photo.editor.R;
import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class StickerAdapter2 extends BaseAdapter {

	public ArrayList<String> items;
	public SquareImageCallback callback;
	public int layoutId;

	public ProgressDialog progressDialog;
	public ImageView thumbView;
	public ImageView downloadIcon;

	public Context context;

	public StickerAdapter2(Context _context,
						   int _layoutId,
						   ArrayList<String> list,
						   SquareImageCallback callback) {
		// The sticker directory is made before any row is shown so the later file checks and
		// writes have a parent folder.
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

		// Each call inflates a new row and ignores convertView, so the icon state never comes from
		// an earlier position.
		convertView = LayoutInflater.from(context).inflate(layoutId,parent,false);

		// These fields are replaced on every bind, so they point at the last bound row.
		downloadIcon=(ImageView)convertView.findViewById(R.id.img_dowenoad);
		thumbView =(ImageView)convertView.findViewById(R.id.imgStickerItem);

		String url=items.get(position).toString();


		File file=new File(PicsViewApp.getStickerDir(context).getAbsolutePath().toString()+File.separator+PicsViewApp.getFileName(url));

		// The icon appears only for stickers that a tap would have to download.
		if (!file.exists()) {
			downloadIcon.setVisibility(View.VISIBLE);
		}
		else {
			downloadIcon.setVisibility(View.GONE);
		}

		// The URL rides on the tag so the click handler can read it from the tapped view.
		thumbView.setTag(items.get(position).toString());

		Glide.with(context).load(items.get(position))
				.placeholder(R.drawable.preview_square).into(thumbView);

		thumbView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String url=view.getTag().toString();

                // The directory is checked again here because the download writes into it.
                File file = new File(PicsViewApp.getStickerDir(context).toString());
                if (!file.exists())
                    file.mkdirs();
                file = new File(PicsViewApp.getStickerDir(context).toString()+ File.separator+PicsViewApp.getFileName(url));
                if (!file.exists()) {
                    // The network is tested only before starting; offline, the tap just shows a
                    // toast.
                    if (PicsViewApp.isNetworkAvailable(context)) {

						// Not cancelable, so input stays blocked until onPostExecute dismisses it
						// through this field.
						progressDialog = new ProgressDialog(context);
						progressDialog.setMessage("Please Wait....");
						progressDialog.setCancelable(false);
						progressDialog.show();
                        new StickerDownloadTask().execute(url);
					}
					else {
						Toast.makeText(context, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
					}
                }
                else {
                    // The callback must be an ACT_PHOTO_FRAME_EDIT_PHOTO, or the cast below throws
                    // ClassCastException.
                    // keeps only the file name after the last '/'
                    String fName=url.substring(url.lastIndexOf('/') + 1);
                    ((ACT_PHOTO_FRAME_EDIT_PHOTO) callback).onStickerSelected(PicsViewApp.getStickerDir(context).getAbsolutePath() + "/"+fName);
                }
			}
		});

		return convertView;
	}
    public class StickerDownloadTask extends AsyncTask<String,Void,String>{

        /**
         * Set during the download. fileName is non-null afterwards only if the copy finished; null
         * tells onPostExecute that it failed.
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

                // If connecting throws, path is still null, so the catch deletes nothing.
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

                // Bytes move in 1 KB chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                // Closing here on success leaves the closes in finally with no effect, since
                // closing an already closed stream does nothing.
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // String.valueOf logs the text null when the exception has no message.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // The partial file goes; the cleared name tells onPostExecute it failed.
                if (path != null) new File(path.toString()).delete();
                fileName = null;
            } finally {
                if (input != null) try { input.close(); } catch (IOException ignored) {}
                if (output != null) try { output.close(); } catch (IOException ignored) {}
            }
            // Always returns null; success or failure is carried by fileName.
            return null;
        }


        @Override
        public void onPostExecute(String s) {
            // progressDialog is the one shown by the tap that launched this task; this runs on the
            // UI thread.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // On failure a warning toast ends the task. On success the saved file's path goes to
            // onStickerSelected, which needs callback to be an ACT_PHOTO_FRAME_EDIT_PHOTO.
            if (fileName == null) {
                Toast.makeText(context, context.getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
                return;
            }

            ((ACT_PHOTO_FRAME_EDIT_PHOTO) callback).onStickerSelected(PicsViewApp.getStickerDir(context).getAbsolutePath() + "/"+fileName);
        }
    }
}
