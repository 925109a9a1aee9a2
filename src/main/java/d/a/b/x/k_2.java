package d.a.b.x;

import android.content.Context;

import java.io.File;

public class k_2 implements d_2.c_2 {
    public File a;
    public final Context b;

    public k_2(Context context) {
        this.a = null;
        this.b = context;
    }

    /**
     * The path is built once and reused; this does not create the directory on disk.
     */
    public File a() {
        if (this.a == null) {
            this.a = new File(this.b.getCacheDir(), "volley");
        }
        return this.a;
    }
}
