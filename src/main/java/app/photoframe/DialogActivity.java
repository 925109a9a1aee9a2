/*
 * Base activity that dismisses the dialog held in its dialog field when the activity stops, if
 * that dialog is showing; a null dialog is skipped.
 */
package app.photoframe;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class DialogActivity extends Activity {
    public AlertDialog dialog;

    @Override
    public void onStop() {
        super.onStop();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
