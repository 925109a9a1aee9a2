/*
 * Collects written bytes in a buffer borrowed from a ByteArrayPool instead of a fresh array, so
 * repeated uses share arrays. Every write first calls expand, which swaps in a bigger pooled
 * buffer before the superclass appends. close hands the buffer back. The pool owns the arrays
 * between uses, so a buffer must not be touched after it has been returned.
 */
package app.volley;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // The buffer is at least 256 bytes: a size of 100 still takes a 256-byte buffer.
        this.buf = pool.getBuf(Math.max(size, 256));
    }

    // Swaps in a larger pooled buffer when i more bytes would not fit.
    public final void expand(int i) {
        // count and buf are the superclass's fields. When the buffer already has room, nothing
        // changes, so the superclass never has to grow the array itself.
        int currentCount = this.count;
        if (currentCount + i > this.buf.length) {
            // Doubles the needed size: 300 held plus 100 more on a 256-byte buffer requests 800.
            byte[] newBuf = this.pool.getBuf((currentCount + i) * 2);
            System.arraycopy(this.buf, 0, newBuf, 0, this.count);
            // The old buffer goes back to the pool only after its bytes are copied.
            this.pool.returnBuf(this.buf);
            this.buf = newBuf;
        }
    }

    @Override
    public void close() throws IOException {
        this.pool.returnBuf(this.buf);
        // The buffer is back in the pool, so writes after close fail in expand.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.pool.returnBuf(this.buf);
    }

    @Override
    public synchronized void write(int i) {
        expand(1);
        super.write(i);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }
}
