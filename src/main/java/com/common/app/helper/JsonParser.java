/*
 * Reads the whole HTTP response body into memory, decodes it as UTF-8 and parses it as a JSON
 * object. Any network or parse error is logged and returned as null.
 */
package com.common.app.helper;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a JSON document over HTTP. */
public class JsonParser {
    /** The document at url, or null when it can't be fetched or read as JSON. */
    public JSONObject getJsonFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // A body that is a JSON array rather than an object also ends in null.
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                // Runs whether the read succeeded or threw, so the connection is released either
                // way.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            Log.e("JsonParser", url + ": " + e);
            return null;
        }
    }
}
