/*
 * Exposes a prefix of a Buffer's segment chain as an immutable byte string without copying the
 * bytes: the constructor keeps references to each segment's data array and records where this
 * string's bytes lie in them. segments and directory are read together by every accessor, and
 * segmentIndex maps a string position to a segment by binary search over cumulative ends. utf8,
 * hex, base64, substring, toAsciiLowercase and toString first flatten into a plain ByteString
 * through toByteArray. equals, hashCode, getByte, rangeEquals and write walk the segments in
 * place.
 */
package buffer;

import java.util.Arrays;

/**
 * An immutable byte string composed of segmented byte arrays.
 */
public final class SegmentedByteString extends ByteString {
    /**
     * Data arrays of the source segments, held by reference from the buffer they came from; bytes
     * inside each are located through directory.
     */
    public final transient byte[][] segments;
    /**
     * The first segments.length entries hold each segment's cumulative end offset within this
     * string; the next segments.length entries hold where that segment's bytes start inside its
     * data array.
     */
    public final transient int[] directory;

    public SegmentedByteString(Buffer buffer, int byteCount) {
        // Passes null as the parent's data; the methods here read bytes through segments and
        // directory instead.
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);

        // Walk through the buffer to count how many segments we'll need.
        int offset = 0;
        int segmentCount = 0;
        // Stops once byteCount bytes are covered, so the last counted segment may be only partly
        // used.
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            if (s.limit == s.pos) {
                // An empty segment would take a slot but add no bytes.
                throw new AssertionError("s.limit == s.pos"); // Empty segment.
            }
            offset += s.limit - s.pos;
            segmentCount++;
        }

        // Walk through the buffer again to assign segments and build the directory.
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        offset = 0;
        int segmentIndex = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            segments[segmentIndex] = s.data;
            offset += s.limit - s.pos;
            // Example: segments of 8 and 8 bytes with byteCount 10 give ends 8, then 16 clamped to
            // 10, so size() returns 10.
            offset = (offset > byteCount) ? byteCount : offset; // Clamp to byteCount.
            directory[segmentIndex] = offset;
            directory[segments.length + segmentIndex] = s.pos;
            // Marks the buffer's segment shared because its data array is now also referenced by
            // this string.
            s.shared = true;
            segmentIndex++;
        }
    }

    @Override
    public String utf8() {
        return toByteString().utf8();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;

        if (o instanceof ByteString) {
            ByteString that = (ByteString) o;
            // Equal sizes let a single rangeEquals cover every byte of both strings, whether the
            // other is plain or segmented.
            if (that.size() == size() && rangeEquals(0, that, 0, size())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public byte getByte(int pos) {
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
        int segment = segmentIndex(pos);
        int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
        int segmentPos = directory[segments.length + segment];
        // Example: with ends [5, 12, 20], pos 7 lands in segment 1 with segmentOffset 5; if that
        // segment starts at index 100 of its array, byte 7 - 5 + 100 = 102 is read.
        return segments[segment][pos - segmentOffset + segmentPos];
    }

    @Override
    public int hashCode() {
        int result = hash;
        if (result != 0) return result;

        result = 1;
        int segmentOffset = 0;
        for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
            byte[] segment = segments[s];
            int segmentPos = directory[segmentsLength + s];
            int segmentSize = directory[s] - segmentOffset;
            segmentOffset = directory[s];

            for (int i = segmentPos, limit = segmentPos + segmentSize; i < limit; i++) {
                // Folds bytes in string order across segment boundaries, so the result equals a
                // 31-based hash over the flattened bytes.
                result = 31 * result + segment[i];
            }
        }
        hash = result;
        return result;
    }

    @Override
    public String hex() {
        return toByteString().hex();
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Rejects a negative offset or a range running past this string's end; bounds on other are
        // checked by other's own rangeEquals.
        if (offset < 0 || offset > size() - byteCount) return false;

        // Go segment by segment.
        for (int s = segmentIndex(offset); byteCount > 0; s++) {
            int segmentOffset = (s == 0) ? 0 : directory[s - 1];
            // Takes the smaller of the bytes still to compare and the bytes left in segment s
            // after offset, which works out to directory[s] - offset.
            int segmentSize = Math.min(byteCount, directory[s] - segmentOffset + segmentOffset - offset);
            int segmentPos = offset - segmentOffset + directory[segments.length + s];
            // Hands each slice to the other string's byte-array overload, so a segmented other
            // splits it again on its own boundaries.
            if (!other.rangeEquals(otherOffset, segments[s], segmentPos, segmentSize)) {
                return false;
            }

            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
        }
        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Also checks bounds on the other array before any segment is compared.
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) return false;

        // Go segment by segment.
        for (int s = segmentIndex(offset); byteCount > 0; s++) {
            int segmentOffset = (s == 0) ? 0 : directory[s - 1];
            int segmentSize = Math.min(byteCount, directory[s] - segmentOffset + segmentOffset - offset);
            int segmentPos = offset - segmentOffset + directory[segments.length + s];
            if (!Util.arrayRangeEquals(segments[s], segmentPos, other, otherOffset, segmentSize)) {
                return false;
            }

            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
        }
        return true;
    }


    @Override
    public int size() {
        return directory[segments.length - 1];
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    @Override
    public ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public byte[] toByteArray() {
        byte[] result = new byte[directory[segments.length - 1]];
        int segmentOffset = 0;
        for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
            int pos = directory[segmentsLength + s];
            int limit = directory[s];
            // Copies each slice to where the previous one ended; limit - segmentOffset is that
            // segment's byte count.
            System.arraycopy(segments[s], pos, result, segmentOffset, limit - segmentOffset);
            segmentOffset = limit;
        }
        return result;
    }

    @Override
    public String base64() {
        return toByteString().base64();
    }

    @Override
    public void write(Buffer buffer) {
        int s = 0;
        int segmentOffset = 0;
        for (int segmentsLength = segments.length; s < segmentsLength; s++) {
            int segmentPos = directory[segmentsLength + s];
            int segmentLimit = directory[s];
            int segmentSize = segmentLimit - segmentOffset;
            // Wraps each data array in a new Segment marked shared and not owner, so the bytes are
            // not copied into the target buffer.
            Segment segment = new Segment(segments[s], segmentPos, segmentPos + segmentSize,
                    true /* shared */, false /* owner */);
            if (buffer.head == null) {
                segment.prev = segment.next = segment;
                // An empty buffer gets a one-element circular list whose prev and next point to
                // itself.
                buffer.head = segment;
            } else {
                // head.prev is the tail of the circular list, so pushing after it appends.
                buffer.head.prev.push(segment);
            }
            segmentOffset = segmentLimit;
        }
        // After the loop segmentOffset equals the last cumulative end, the total number of bytes
        // appended.
        buffer.size += segmentOffset;
    }

    /**
     * Returns the index of the segment that contains the byte at {@code pos}.
     */
    public final int segmentIndex(int pos) {
        // Searches the cumulative ends for pos + 1, since the first end above pos marks the
        // segment holding that byte. Example with ends [5, 12, 20]: pos 4 finds 5 at index 0; pos
        // 5 misses 6, and ~i recovers insertion point 1.
        int i =  Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    /**
     * Returns a copy as a non-segmented byte string.
     */
    public final ByteString toByteString() {
        return new ByteString(toByteArray());
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }
}
