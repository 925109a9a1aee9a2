/*
 * Handles a tap on an emoji cell. It first makes sure the emoji background directory exists, then
 * asks the activity to load the emoji named at this cell's position.
 */
package app.background.ui;

import android.view.View;

import com.mibenex.emoji.EmojiBackgroundActivity;

import app.ads.ui.PicsViewApp;
import app.data.EmojiAssets;

import java.io.File;

public class CategoryItemClickListener implements View.OnClickListener {
    public final EmojiCategoryAdapter adapter;
    public final int position;

    public CategoryItemClickListener(EmojiCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Any exception while resolving or creating the folder is swallowed, so the load below
        // still runs.
        try {
            // This also updates the shared static defaultText.
            PicsViewApp.defaultText = PicsViewApp.getEmojiBackgroundDir(this.adapter.activity).getAbsolutePath().toString();
            File newFolder = new File(PicsViewApp.defaultText);
            // Checking the folder on every tap covers the case where it was removed after the
            // adapter first created it.
            if (!newFolder.exists()) {
                newFolder.mkdirs();
            }
        } catch (Exception e) {
        }
        EmojiBackgroundActivity emojiActivity = this.adapter.activity;
        // position indexes EmojiAssets.backgroundUrls, so that list must keep the adapter's order.
        String emojiName = EmojiAssets.backgroundUrls.get(this.position).toString();
        Boolean tag = (Boolean) view.getTag();
        emojiActivity.loadEmojiImage(emojiName);
    }
}
