/*
 * Carries the state of one photo search. The response and error listeners read its loadedListener;
 * when that is null, nothing is told of the outcome.
 */
package com.photostock.api;

import android.content.Context;

import com.photostock.PixabayResultListener;

/** One photo search: its query and address, and who is told when its results are in. */
public class PixabayRequest {
    /** Key of the DES cipher that hides the content address; no key is kept here. */
    public static String desKey = "";
    /**
     * Static, so one page number is shared by every request.
     */
    public static int pageNumber = 1;
    public String query;
    public String apiUrl;
    public String requestUrl;
    public Context context;
    public PixabayResultListener loadedListener;

    public PixabayRequest(Context context) {
        this.context = context;
    }
}
