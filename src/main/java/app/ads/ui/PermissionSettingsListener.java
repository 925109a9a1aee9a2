/*
 * On click, closes the dialog and opens the system app-details settings screen for this app, then
 * shows a short toast asking for permission. The package Uri comes from activity.getPackageName(),
 * so the screen is for the running app's own package.
 */
package app.ads.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.hb.picsview.photo.editor.Act_First;

public class PermissionSettingsListener implements View.OnClickListener {
    public final Act_First activity;
    public final Dialog dialog;

    public PermissionSettingsListener(Act_First activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View view) {
        // Dismissed before leaving, so the dialog is not still open when the user comes back from
        // settings.
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
        Toast.makeText(activity.getApplicationContext(), "Please Give Permission First !!!", Toast.LENGTH_SHORT).show();
    }
}
