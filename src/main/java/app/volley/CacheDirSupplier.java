package app.volley;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class CacheDirSupplier implements DiskBasedCache.FileSupplier {
    public File a;
    public final Context b;

    public CacheDirSupplier(Context context) {
        this.a = null;
        this.b = context;
    }

    /**
     * The path is built once and reused; this does not create the directory on disk.
     */
    public File get() {
        if (this.a == null) {
            this.a = new File(this.b.getCacheDir(), "volley");
        }
        return this.a;
    }
}
