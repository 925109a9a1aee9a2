package app.editor;

import com.lorlalin.photocut.focus.CutCutActivity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The activity argument is not kept, and onInitializationComplete does nothing with the status.
 */
public class EmptyFormListener implements OnInitializationCompleteListener {
    public EmptyFormListener(CutCutActivity ignoredActivity) {}

    @Override
    public void onInitializationComplete(InitializationStatus status) {}
}
