/*
 * Volley success callback for a search. It empties both static result lists, then appends each
 * hit's previewURL and largeImageURL in order, so index i in one list matches index i in the
 * other. Finally it tells the request's loadedListener.
 */
package com.photostock.api;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a search reply ({"totalHits":.., "hits":[{"previewURL", "largeImageURL", ..}]}) into the
 * result lists, replacing what they held, and tells the request's loadedListener.
 */
public class PixabayResponseListener implements Response.Listener<JSONObject> {
    public final PixabayRequest request;

    public PixabayResponseListener(PixabayRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Clearing comes before parsing so a reply never adds to an earlier search's results.
        PixabayPhotoData.previewUrls.clear();
        PixabayPhotoData.largeImageUrls.clear();
        try {
            JSONArray hits = response.getJSONArray("hits");
            for (int i = 0; i < hits.length(); i++) {
                JSONObject hit = hits.getJSONObject(i);
                PixabayPhotoData.previewUrls.add(hit.getString("previewURL"));
                PixabayPhotoData.largeImageUrls.add(hit.getString("largeImageURL"));
            }
        } catch (JSONException e) {
            // A malformed reply is only logged. The listener below is still told, so the grid
            // refreshes anyway.
            Log.e("PixabayResponse", e.getMessage());
        }
        if (request.loadedListener != null) {
            request.loadedListener.onResultsLoaded();
        }
    }
}
