package app.photoframe;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * Dialog button handler that passes the activity, the stored permission wrapped in a one-element
 * array, and requestCode to ActivityCompat.requestPermissions.
 */
public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final DialogActivity activity;
    public final String permission;
    public final int requestCode;

    public PermissionRequestListener(DialogActivity dialogActivity, String permission, int requestCode) {
        this.activity = dialogActivity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ActivityCompat.requestPermissions(this.activity, new String[]{this.permission}, this.requestCode);
    }
}
