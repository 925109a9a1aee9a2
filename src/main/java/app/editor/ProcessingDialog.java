/*
 * Builds a modal, title-less wait dialog in one step: the constructor applies the theme, window
 * background and layout, then writes the message into the layout's title view.
 */
package app.editor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.hb.picsview.photo.editor.R;

/**
 * A wait dialog with a spinner and a message; it cannot be cancelled, so the work that opened it
 * closes it.
 */
public class ProcessingDialog extends Dialog {
    public ProcessingDialog(Context context, String message) {
        super(context, R.style.AlertDialogDanger);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches are both turned off, so only a dismiss call from the
        // caller ends it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.cutcut_progressview);
        ((TextView) findViewById(R.id.title)).setText(message);
    }
}
