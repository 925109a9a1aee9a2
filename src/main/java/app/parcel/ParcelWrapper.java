/*
 * Adapts the VersionedParcel read and write contract to an Android Parcel, so each typed read or
 * write maps one-to-one onto the matching Parcel call. Fields are framed by an 8-byte header of
 * two ints: the field's total size, then its id. setOutputField opens a field with a zero size,
 * and closeField, which the next setOutputField calls first, patches in the real size. Reading
 * walks those headers with readField, using currentPosition and currentKey to hop from one header
 * to the next. Sub-parcels share the same Parcel and method caches but scan a narrower range.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

public class ParcelWrapper extends VersionedParcel {
    /**
     * Id from the last header that readField consumed, or -1 before any header has been read.
     */
    public int currentKey;
    /**
     * Offset of the next unread header; each readField step adds the field's size, which includes
     * its own header.
     */
    public int currentPosition;
    /**
     * Exclusive limit for readField, which reads no header at or past it.
     */
    public final int endPosition;
    /**
     * Id of the field that setOutputField last opened, or -1 while none is open, in which case
     * closeField does nothing.
     */
    public int markedPosition;
    public final Parcel parcel;
    public final String prefix;
    /**
     * Maps each written field id to the offset of its header, where closeField later writes the
     * size.
     */
    public final SparseIntArray positions;
    public final int startPosition;

    public ParcelWrapper(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
    }

    @Override
    public void setOutputField(int fieldId) {
        // Closing first writes the previous field's size before this field's header moves the data
        // position on.
        closeField();
        this.markedPosition = fieldId;
        // The header offset is recorded before the placeholder, so closeField can seek back to it.
        this.positions.put(fieldId, this.parcel.dataPosition());
        // Placeholder size, overwritten by closeField once the field's length is known.
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }

    /**
     * The range startPosition..endPosition bounds header scanning; the three caches go to the
     * superclass and are passed on to every sub-parcel.
     */
    public ParcelWrapper(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.positions = new SparseIntArray();
        this.markedPosition = -1;
        this.currentPosition = 0;
        this.currentKey = -1;
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.currentPosition = startPosition;
        this.prefix = prefix;
    }

    @Override
    public VersionedParcel createSubParcel() {
        // A sub-parcel starts at the current data position. If this parcel has not yet stepped
        // past any header (currentPosition still equals startPosition), it inherits the outer
        // limit. Otherwise its limit is currentPosition, the start of the next header. Its prefix
        // gains two spaces.
        return new ParcelWrapper(this.parcel, this.parcel.dataPosition(), this.currentPosition == this.startPosition ? this.endPosition : this.currentPosition, this.prefix + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override
    public boolean readBoolean() {
        // Any non-zero int reads as true; writeBoolean writes only 1 or 0.
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        // A length of -1 marks a null array, matching writeByteArray.
        int readInt = this.parcel.readInt();
        if (readInt < 0) {
            return null;
        }
        byte[] bytes = new byte[readInt];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public boolean readField(int fieldId) {
        // walks the field headers (size, id) until the requested id is reached
        while (true) {
            int position = this.currentPosition;
            if (position < this.endPosition) {
                int key = this.currentKey;
                // A match returns with the Parcel positioned just after that field's header, so
                // its payload is read next.
                if (key == fieldId) {
                    return true;
                }
                // Stops early when the current key's decimal text sorts after the wanted id's
                // text, e.g. key 7 when 5 is wanted ("7" > "5"). The initial key gives "-1", which
                // sorts before any non-negative id, so the first header is always read.
                if (String.valueOf(key).compareTo(String.valueOf(fieldId)) > 0) {
                    return false;
                }
                // Seeks to the header, reads its size and id, then advances by the size; a header
                // at 100 with size 20 moves currentPosition to 120.
                this.parcel.setDataPosition(this.currentPosition);
                int readInt = this.parcel.readInt();
                this.currentKey = this.parcel.readInt();
                this.currentPosition += readInt;
            } else {
                // At the end of the range the answer depends only on the last header read, and the
                // Parcel is left wherever the previous read stopped.
                return this.currentKey == fieldId;
            }
        }
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Parcelable classes are resolved with this class's loader; readBundle does the same.
        return this.parcel.readParcelable(ParcelWrapper.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            // The length goes first, and readByteArray reads it to size the array before reading
            // the bytes.
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String value) {
        this.parcel.writeString(value);
    }

    @Override
    public void closeField() {
        // stores the size of the last opened field in its header
        int fieldId = this.markedPosition;
        if (fieldId >= 0) {
            int start = this.positions.get(fieldId);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(start);
            // The size spans from the header start to the current position, header included, which
            // is the step readField adds to currentPosition; a header at 40 with data position 72
            // gives 32.
            this.parcel.writeInt(dataPosition - start);
            // Restoring the position lets writing continue after the field.
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public void writeByteArray(byte[] bytes, int offset, int length) {
        if (bytes != null) {
            // Only the slice is written, so the prefix is the slice length, not bytes.length.
            this.parcel.writeInt(length);
            this.parcel.writeByteArray(bytes, offset, length);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeLong(long value) {
        this.parcel.writeLong(value);
    }

    @Override
    public void writeFloat(float value) {
        this.parcel.writeFloat(value);
    }

    @Override
    public void writeDouble(double value) {
        this.parcel.writeDouble(value);
    }

    @Override
    public void writeStrongBinder(IBinder binder) {
        this.parcel.writeStrongBinder(binder);
    }

    @Override
    public void writeStrongInterface(IInterface value) {
        this.parcel.writeStrongInterface(value);
    }

    @Override
    public void writeBundle(Bundle bundle) {
        this.parcel.writeBundle(bundle);
    }

    @Override
    public long readLong() {
        return this.parcel.readLong();
    }

    @Override
    public float readFloat() {
        return this.parcel.readFloat();
    }

    @Override
    public double readDouble() {
        return this.parcel.readDouble();
    }

    @Override
    public IBinder readStrongBinder() {
        return this.parcel.readStrongBinder();
    }

    @Override
    public Bundle readBundle() {
        return this.parcel.readBundle(ParcelWrapper.class.getClassLoader());
    }
}
