package d.a.b.x;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class j_2 extends ByteArrayOutputStream {
    public final c_2 a;

    public j_2(c_2 pool, int size) {
        this.a = pool;
        // The buffer is at least 256 bytes: a size of 100 still takes a 256-byte buffer.
        this.buf = pool.a(Math.max(size, 256));
    }

    // Swaps in a larger pooled buffer when i more bytes would not fit.
    public final void b(int i) {
        int currentCount = this.count;
        if (currentCount + i > this.buf.length) {
            // Doubles the needed size: 300 held plus 100 more on a 256-byte buffer requests 800.
            byte[] newBuf = this.a.a((currentCount + i) * 2);
            System.arraycopy(this.buf, 0, newBuf, 0, this.count);
            // The old buffer goes back to the pool only after its bytes are copied.
            this.a.b(this.buf);
            this.buf = newBuf;
        }
    }

    @Override
    public void close() throws IOException {
        this.a.b(this.buf);
        // The buffer is back in the pool, so writes after close fail in b.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.a.b(this.buf);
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
