package d.a.b.x;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class j_2 extends ByteArrayOutputStream {
    public final ByteArrayPool a;

    public j_2(ByteArrayPool pool, int size) {
        this.a = pool;
        // The buffer is at least 256 bytes: a size of 100 still takes a 256-byte buffer.
        this.buf = pool.getBuf(Math.max(size, 256));
    }

    // Swaps in a larger pooled buffer when i more bytes would not fit.
    public final void b(int i) {
        int currentCount = this.count;
        if (currentCount + i > this.buf.length) {
            // Doubles the needed size: 300 held plus 100 more on a 256-byte buffer requests 800.
            byte[] newBuf = this.a.getBuf((currentCount + i) * 2);
            System.arraycopy(this.buf, 0, newBuf, 0, this.count);
            // The old buffer goes back to the pool only after its bytes are copied.
            this.a.returnBuf(this.buf);
            this.buf = newBuf;
        }
    }

    @Override
    public void close() throws IOException {
        this.a.returnBuf(this.buf);
        // The buffer is back in the pool, so writes after close fail in b.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.a.returnBuf(this.buf);
    }

    @Override
    public synchronized void write(int i) {
        b(1);
        super.write(i);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        b(len);
        super.write(buffer, offset, len);
    }
}
