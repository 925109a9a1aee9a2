package d.a.b.x;

import d.a.b.l_2;
import d.a.b.o;
import d.a.b.u;
import d.a.b.v;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Pairs a string key with a u value; both fields are final and set only by the constructor.
 */
public final class i_2 {
    public static class b_2 {
        public final String a;
        public final u b;

        public b_2(String key, u value) {
            this.a = key;
            this.b = value;
        }
    }

    // Builds a 304 response, adding the cached headers that the response does not already carry.
    public static l_2 a(o<?> request, long networkTimeMs, List<d.a.b.h_2> responseHeaders) {
        // Without a cached entry, the 304 is built from the network headers alone and a null
        // second argument.
        d.a.b.b_2.a_2 entry = request.l;
        if (entry == null) {
            return new l_2(304, null, true, networkTimeMs, responseHeaders);
        }
        // Names are matched regardless of case, so a network "ETag" keeps a cached "etag" from
        // being added.
        TreeSet<String> hdrNames = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        List<d.a.b.h_2> baseHeaders = responseHeaders;
        if (!responseHeaders.isEmpty()) {
            for (d.a.b.h_2 baseHeader : responseHeaders) {
                hdrNames.add(baseHeader.a);
            }
        }
        // The headers are copied so the caller's list is never changed when cached headers are
        // appended.
        baseHeaders = new ArrayList(baseHeaders);
        // The header list h is used whenever it is non-null, even if empty; only a null h falls
        // back to the map g.
        List<d.a.b.h_2> cacheHeaders = entry.h;
        if (cacheHeaders != null) {
            if (!cacheHeaders.isEmpty()) {
                for (d.a.b.h_2 header : entry.h) {
                    // Network headers win. hdrNames is not updated here, so repeated cached names
                    // are all added.
                    if (!hdrNames.contains(header.a)) {
                        baseHeaders.add(header);
                    }
                }
            }
        } else if (!entry.g.isEmpty()) {
            for (Map.Entry<String, String> header2 : entry.g.entrySet()) {
                if (!hdrNames.contains(header2.getKey())) {
                    baseHeaders.add(new d.a.b.h_2(header2.getKey(), header2.getValue()));
                }
            }
        }
        return new l_2(304, entry.a, true, networkTimeMs, baseHeaders);
    }

    // Reads the whole stream through pooled buffers and always returns them to the pool.
    public static byte[] b(InputStream in, int fallbackSize, c_2 pool) throws IOException {
        j_2 byos = new j_2(pool, fallbackSize);
        byte[] buf = null;
        try {
            // Reads go through a pooled 1024-byte buffer; a read returning 0 writes nothing and
            // loops again.
            buf = pool.a(1024);
            while (true) {
                int count = in.read(buf);
                if (count != -1) {
                    byos.write(buf, 0, count);
                } else {
                    byte[] toByteArray = byos.toByteArray();
                    return toByteArray;
                }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    v.d("Error occurred when closing InputStream");
                }
            }
            pool.b(buf);
            byos.close();
        }
    }

    // Logs the response in debug mode or when the request took longer than 3 seconds.
    public static void c(long requestLifetime, o<?> request, byte[] out, int statusCode) {
        // Exactly 3000 ms does not log; 3001 ms does.
        if (v.a || requestLifetime > 3000) {
            Object obj;
            String str = "HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]";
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
            objArr[4] = request.k.b;
            v.b(str, objArr);
        }
    }
}
