/*
 * Gives Volley's DiskBasedCache its root, a folder named volley under the context's cache
 * directory. The context is asked only on the first get(), so it must still be usable then.
 */
package app.volley;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class CacheDirSupplier implements DiskBasedCache.FileSupplier {
    public File cacheDir;
    public final Context context;

    public CacheDirSupplier(Context context) {
        this.cacheDir = null;
        this.context = context;
    }

    /**
     * The path is built once and reused; this does not create the directory on disk.
     */
    public File get() {
        if (this.cacheDir == null) {
            this.cacheDir = new File(this.context.getCacheDir(), "volley");
        }
        return this.cacheDir;
    }
}
