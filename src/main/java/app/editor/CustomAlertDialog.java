/*
 * Base class for a two-button dialog whose labels come from the constructor and whose button
 * actions come from a subclass. onCreate, which runs when the dialog is first shown, inflates the
 * layout and writes the labels. It then routes each button click, after logging it, to onLeftClick
 * or onRightClick.
 */
package app.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hb.picsview.photo.editor.R;

public abstract class CustomAlertDialog extends AlertDialog {

    public String tag = "CustomDialog";


    public TextView leftText;
    public TextView rightText;

    public String leftLabel, rightLabel;

    public View leftButton, rightButton;

    /**
     * Clicks do not dismiss the dialog, so each implementation must call dismiss itself when the
     * dialog should close.
     */
    public abstract void onLeftClick();

    public abstract void onRightClick();


    /**
     * Labels are only stored here and applied in onCreate. Changing leftLabel or rightLabel after
     * the dialog has been created does not update the text views.
     */
    public CustomAlertDialog(Activity activity, final String left, final String right, boolean cancellable) {
        super(activity);

        leftLabel = left;
        rightLabel = right;
        setCancelable(cancellable);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_with_ad);

        leftText = (TextView) findViewById(R.id.tv_left_button);
        rightText = (TextView) findViewById(R.id.tv_right_button);

        leftButton = (View) findViewById(R.id.btn_left);
        rightButton = (View) findViewById(R.id.btn_right);


        leftText.setText(leftLabel);
        rightText.setText(rightLabel);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(tag, " left button clicked");
                onLeftClick();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(tag, " right button clicked");
                onRightClick();
            }
        });

    }
}
