/*
 * Static helpers for a Volley network stack: merging cached data into a 304 reply, reading a
 * response body through pooled buffers, and logging slow requests. The methods share no state.
 * Each relies only on its arguments, the request's cache entry and retry policy, and the pool
 * passed in.
 */
package app.volley;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Response helpers. KeyedError pairs a string key with a VolleyError value; both fields are final
 * and set only by the constructor.
 */
public final class NetworkUtility {
    public static class KeyedError {
        public final String key;
        public final VolleyError error;

        public KeyedError(String key, VolleyError value) {
            this.key = key;
            this.error = value;
        }
    }

    // Builds a 304 response, adding the cached headers that the response does not already carry.
    public static NetworkResponse getNotModifiedNetworkResponse(Request<?> request, long networkTimeMs, List<Header> responseHeaders) {
        // Without a cached entry, the 304 is built from the network headers alone and a null
        // second argument.
        Cache.Entry entry = request.getCacheEntry();
        if (entry == null) {
            // Returning early skips the copy below, so in this case the caller's own list becomes
            // the response's headers.
            return new NetworkResponse(304, null, true, networkTimeMs, responseHeaders);
        }
        // Names are matched regardless of case, so a network "ETag" keeps a cached "etag" from
        // being added.
        TreeSet<String> hdrNames = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        List<Header> baseHeaders = responseHeaders;
        if (!responseHeaders.isEmpty()) {
            for (Header baseHeader : responseHeaders) {
                hdrNames.add(baseHeader.getName());
            }
        }
        // The headers are copied so the caller's list is never changed when cached headers are
        // appended.
        baseHeaders = new ArrayList(baseHeaders);
        // The header list allResponseHeaders is used whenever it is non-null, even if empty; only
        // a null list falls back to the map responseHeaders.
        List<Header> cacheHeaders = entry.allResponseHeaders;
        if (cacheHeaders != null) {
            if (!cacheHeaders.isEmpty()) {
                for (Header header : entry.allResponseHeaders) {
                    // Network headers win. hdrNames is not updated here, so repeated cached names
                    // are all added.
                    if (!hdrNames.contains(header.getName())) {
                        // Example: network headers [Date, ETag] and cached headers [etag,
                        // Content-Type, Content-Type] give Date, ETag, Content-Type, Content-Type.
                        // The network headers keep their order and the cached ones follow them.
                        baseHeaders.add(header);
                    }
                }
            }
        } else if (!entry.responseHeaders.isEmpty()) {
            for (Map.Entry<String, String> header2 : entry.responseHeaders.entrySet()) {
                if (!hdrNames.contains(header2.getKey())) {
                    // The map form holds one value per name, so this path cannot add repeats.
                    baseHeaders.add(new Header(header2.getKey(), header2.getValue()));
                }
            }
        }
        // The cached body stands in for the empty 304 body; notModified is true, and the time is
        // the network time passed in.
        return new NetworkResponse(304, entry.data, true, networkTimeMs, baseHeaders);
    }

    // Reads the whole stream through pooled buffers and always returns them to the pool.
    public static byte[] inputStreamToBytes(InputStream in, int fallbackSize, ByteArrayPool pool) throws IOException {
        PoolingByteArrayOutputStream byos = new PoolingByteArrayOutputStream(pool, fallbackSize);
        byte[] buf = null;
        try {
            // Reads go through a pooled 1024-byte buffer; a read returning 0 writes nothing and
            // loops again.
            buf = pool.getBuf(1024);
            while (true) {
                // read fills up to the buffer's whole length, and -1 marks the end of the stream.
                int count = in.read(buf);
                if (count != -1) {
                    byos.write(buf, 0, count);
                } else {
                    // The array is produced before the finally block runs, so closing the stream
                    // and returning the buffers don't change the result.
                    return byos.toByteArray();
                }
            }
        } finally {
            if (in != null) {
                try {
                    // The stream is closed here on every path, so callers must not read from it
                    // afterwards.
                    in.close();
                } catch (IOException e) {
                    // A close failure is only logged, so it never replaces the result or an
                    // earlier exception.
                    VolleyLog.v("Error occurred when closing InputStream");
                }
            }
            // The buffer is returned even after a failed read, so the pool doesn't lose it.
            pool.returnBuf(buf);
            byos.close();
        }
    }

    // Logs the response in debug mode or when the request took longer than 3 seconds.
    public static void logSlowRequests(long requestLifetime, Request<?> request, byte[] out, int statusCode) {
        // Exactly 3000 ms does not log; 3001 ms does.
        if (VolleyLog.DEBUG || requestLifetime > 3000) {
            Object obj;
            String str = "HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]";
            // Five arguments match the five placeholders. size is %s, so it takes either a length
            // or the text null.
            Object[] objArr = new Object[5];
            objArr[0] = request;
            objArr[1] = Long.valueOf(requestLifetime);
            // A null body is logged as "null" instead of a length.
            if (out != null) {
                obj = Integer.valueOf(out.length);
            } else {
                obj = "null";
            }
            objArr[2] = obj;
            objArr[3] = Integer.valueOf(statusCode);
            // The retry count is taken at log time from the request's retry policy.
            objArr[4] = request.getRetryPolicy().getCurrentRetryCount();
            VolleyLog.d(str, objArr);
        }
    }
}
