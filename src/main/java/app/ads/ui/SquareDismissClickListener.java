/*
 * Click handler that dismisses Activity_Square's stickerDialog; the isShowing check makes a click
 * on an already closed dialog do nothing.
 */
package app.ads.ui;

import android.view.View;

import com.hb.picsview.photo.editor.Activity_Square;

public class SquareDismissClickListener implements View.OnClickListener {
    public final Activity_Square square;

    public SquareDismissClickListener(Activity_Square square) {
        this.square = square;
    }

    @Override
    public void onClick(View view) {
        if (square.stickerDialog.isShowing()) {
            square.stickerDialog.dismiss();
        }
    }
}
