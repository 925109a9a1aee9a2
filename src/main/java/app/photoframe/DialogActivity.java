package app.photoframe;

import android.app.Activity;
import android.app.Dialog;

import b.b.c.g_2;

public class DialogActivity extends Activity {
    public g_2 dialog;

    /**
     * Dismisses a showing dialog on stop; a null field means none was created.
     */
    @Override
    public void onStop() {
        super.onStop();
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
