/*
 * Reuses LocalStickerAdapter's rows and tap handling for mirror templates. Its own work is only
 * making sure the mirror directory exists when the adapter is built, so later lookups and
 * downloads there have a folder.
 */
package app.gallery.frame.grid.adapter.list.item.view.photo.mirror.effect.editor.ui;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.ads.ui.PicsViewApp;
import app.photoframe.LocalStickerAdapter;
import app.photoframe.OnPathSelectedListener;

/**
 * Adapter for echo templates already downloaded into the mirror directory. A tap hands the row's
 * tag, the template file, straight to the listener.
 */
public class LocalFrameAdapter extends LocalStickerAdapter {

    public LocalFrameAdapter(Context context, int layoutID, ArrayList<String> items,
                             OnPathSelectedListener listener) {
        super(context, layoutID, items, listener);
        File mirrorDire = new File(PicsViewApp.getEcchoMirrorDir(context).toString());
        if (!mirrorDire.exists()) {
            mirrorDire.mkdirs();
        }
    }
}
