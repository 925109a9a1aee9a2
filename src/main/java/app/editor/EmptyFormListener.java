package app.editor;

import com.lorlalin.photocut.focus.CutCutActivity;

import d.h.b.a.a.v.b_2;
import d.h.b.a.a.v.c_2;

/**
 * The activity argument is not kept, and a does nothing with the status.
 */
public class EmptyFormListener implements c_2 {
    public EmptyFormListener(CutCutActivity ignoredActivity) {}

    @Override
    public void a(b_2 status) {}
}
