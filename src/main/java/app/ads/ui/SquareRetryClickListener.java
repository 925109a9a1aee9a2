/*
 * Retry action for the sticker dialog. With an internet-capable network it hides the
 * rel_nointernet panel and starts a new LoadStickersTask. Otherwise it shows a long toast and
 * leaves the panel visible.
 */
package app.ads.ui;

import android.view.View;
import android.widget.Toast;

import com.hb.picsview.photo.editor.Activity_Square;
import com.hb.picsview.photo.editor.R;

public class SquareRetryClickListener implements View.OnClickListener {
    public final Activity_Square square;

    public SquareRetryClickListener(Activity_Square square) {
        this.square = square;
    }

    @Override
    public void onClick(View view) {
        if (PicsViewApp.isNetworkAvailable(square.getApplicationContext())) {
            square.stickerDialog.findViewById(R.id.rel_nointernet).setVisibility(View.GONE);
            square.new LoadStickersTask().execute();
        } else {
            Toast.makeText(square, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
