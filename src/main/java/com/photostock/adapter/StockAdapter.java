/*
 * Reuses PixabayAdapter's grid and preview binding for the stock catalogue. Only the source of a
 * tap's download address changes.
 */
package com.photostock.adapter;

import com.meltadex.PixabayMainActivity;
import com.photostock.api.StockPhotoData;

import java.util.ArrayList;

/** The stock catalogue's thumbnails; a tap downloads the background at the same index. */
public class StockAdapter extends PixabayAdapter {
    public StockAdapter(PixabayMainActivity activity, ArrayList<String> previews) {
        super(activity, previews);
    }

    @Override
    public String downloadUrl(int position) {
        return StockPhotoData.backgroundUrls.get(position);
    }
}
