package app.editor;

import android.view.View;

import com.lorlalin.photocut.focus.CutCutActivity;
import com.bramerel.gallery.pro.GlobalAppData;

public class SaveClickListener implements View.OnClickListener {
    public final CutCutActivity activity;

    public SaveClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With the alert enabled, saving waits for confirmation and only the left button starts
        // SaveImageTask. Otherwise ApplyCutTask runs at once.
        if (GlobalAppData.isBG_Remove) {
            try {
                // The dialog is kept in activity.saveDialog so its button handlers can dismiss it.
                // Any exception while building or showing it is ignored.
                activity.saveDialog = new SaveAlertDialog(activity, "YES", "NO,THANKS", true) {

                    @Override
                    public void onLeftClick() {

                        if (SaveClickListener.this.activity.saveDialog.isShowing())
                            SaveClickListener.this.activity.saveDialog.dismiss();
                        try {
                            // The dialog is closed before the task starts. A failure to start the
                            // task is silently ignored.
                            SaveClickListener.this.activity.new SaveImageTask().execute();
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onRightClick() {
                        if (SaveClickListener.this.activity.saveDialog.isShowing())
                            SaveClickListener.this.activity.saveDialog.dismiss();
                    }
                };
                activity.saveDialog.show();
            } catch (Exception ignored) {

            }
        } else {
            activity.new ApplyCutTask().execute();
        }
    }
}
