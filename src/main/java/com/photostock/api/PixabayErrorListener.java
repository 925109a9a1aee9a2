/*
 * Volley error callback of a PixabayRequest. It logs the error and still calls the request's
 * loadedListener, so the grid is rebuilt from the shared result lists as they stand.
 */
package com.photostock.api;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A failed search leaves the result lists empty; the grid is still rebuilt so the progress ends. */
public class PixabayErrorListener implements Response.ErrorListener {
    public final PixabayRequest request;

    public PixabayErrorListener(PixabayRequest request) {
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("PixabayResponse", String.valueOf(error));
        if (request.loadedListener != null) {
            request.loadedListener.onResultsLoaded();
        }
    }
}
