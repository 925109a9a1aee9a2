/*
 * Two-button save confirmation dialog. It keeps the activity for resource lookups, and in onCreate
 * it inflates the layout, fills both button labels and the save_alert message, and logs each click
 * before passing it to the subclass's onLeftClick or onRightClick.
 */
package app.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hb.picsview.photo.editor.R;

public abstract class SaveAlertDialog extends AlertDialog {

    public String tag = "CustomDialog";


    public TextView leftText;
    public TextView rightText;
    public TextView messageText;

    public String leftLabel, rightLabel;

    public View leftButton, rightButton;
    /**
     * Read only in onCreate, to resolve the message string.
     */
    public Activity activity;

    /**
     * Neither button dismisses the dialog by itself; implementations call dismiss when it should
     * close.
     */
    public abstract void onLeftClick();

    public abstract void onRightClick();


    /**
     * Only the labels are stored here; they reach the text views in onCreate.
     */
    public SaveAlertDialog(Activity activity, final String left, final String right, boolean cancellable) {
        super(activity);

        this.activity = activity;
        leftLabel = left;
        rightLabel = right;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_with_ad);

        leftText = (TextView) findViewById(R.id.tv_left_button);
        rightText = (TextView) findViewById(R.id.tv_right_button);
        messageText = (TextView) findViewById(R.id.tv_message);

        leftButton = (View) findViewById(R.id.btn_left);
        rightButton = (View) findViewById(R.id.btn_right);


        leftText.setText(leftLabel);
        rightText.setText(rightLabel);
        // The message text comes from a fixed resource, so only the button labels vary per
        // instance.
        messageText.setText(activity.getResources().getString(R.string.save_alert));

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
