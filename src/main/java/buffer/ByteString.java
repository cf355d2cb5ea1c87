package buffer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes.
 */
public class ByteString {
    /** The bytes; never changed, and null in a {@link SegmentedByteString}. */
    final byte[] data;
    /** The cached hash code, or 0 if not yet computed. */
    int hash;

    /** Takes {@code data} without copying it. */
    ByteString(byte[] data) {
        this.data = data;
    }

    /** Decodes the bytes as UTF-8. */
    public String utf8() {
        return new String(data, StandardCharsets.UTF_8);
    }

    /** Returns the bytes as padded standard Base64. */
    public String base64() {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Returns the bytes as lower-case hex, two digits each. */
    public String hex() {
        char[] result = new char[data.length * 2];
        int c = 0;
        for (byte b : data) {
            result[c++] = Character.forDigit((b >> 4) & 0xf, 16);
            result[c++] = Character.forDigit(b & 0xf, 16);
        }
        return new String(result);
    }

    /** Returns a copy with the bytes 'A' to 'Z' changed to 'a' to 'z'; other bytes are kept. */
    public ByteString toAsciiLowercase() {
        byte[] lowercase = data.clone();
        for (int i = 0; i < lowercase.length; i++) {
            byte c = lowercase[i];
            if (c >= 'A' && c <= 'Z') lowercase[i] = (byte) (c - 'A' + 'a');
        }
        return new ByteString(lowercase);
    }

    /** Returns the bytes from {@code beginIndex} (inclusive) to {@code endIndex} (exclusive). */
    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0) throw new IllegalArgumentException("beginIndex < 0");
        if (endIndex > data.length) {
            throw new IllegalArgumentException("endIndex > length(" + data.length + ")");
        }
        if (endIndex < beginIndex) throw new IllegalArgumentException("endIndex < beginIndex");
        if (beginIndex == 0 && endIndex == data.length) return this;
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    /** Returns the byte at {@code pos}. */
    public byte getByte(int pos) {
        return data[pos];
    }

    /** Returns the number of bytes. */
    public int size() {
        return data.length;
    }

    /** Returns a copy of the bytes. */
    public byte[] toByteArray() {
        return data.clone();
    }

    /**
     * Appends the bytes to {@code buffer} as one segment that shares this string's array.
     */
    public void write(Buffer buffer) {
        if (data.length == 0) return; // A buffer must not hold an empty segment.
        Segment segment = new Segment(data, 0, data.length, true /* shared */, false /* owner */);
        if (buffer.head == null) {
            segment.prev = segment.next = segment;
            buffer.head = segment;
        } else {
            buffer.head.prev.push(segment);
        }
        buffer.size += data.length;
    }

    /**
     * Returns true if {@code byteCount} bytes from {@code offset} equal those of {@code other}
     * from {@code otherOffset}; false if either range is out of bounds.
     */
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    /**
     * Returns true if {@code byteCount} bytes from {@code offset} equal those of {@code other}
     * from {@code otherOffset}; false if either range is out of bounds.
     */
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // The other side compares against this array, so a SegmentedByteString can be equal too.
        return o instanceof ByteString
                && ((ByteString) o).size() == data.length
                && ((ByteString) o).rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        int result = hash;
        return result != 0 ? result : (hash = Arrays.hashCode(data));
    }

    @Override
    public String toString() {
        return "[size=" + data.length + " hex=" + hex() + "]";
    }
}
