/*
 * Callback interface for the picker's lists; implementers receive the touched view and item.
 */
package gallery.multi.selection.adapter;

import android.view.View;

/** Told by the picker's lists when the user has changed what they show. */
public interface SelectionListener<T> {
    void onChange(View view, T item);
}
