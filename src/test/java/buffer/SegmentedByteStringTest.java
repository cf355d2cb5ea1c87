/*
 * Compares SegmentedByteString, which reads its bytes across a Buffer's ring of Segments, with
 * ByteString holding the same bytes in one array. The fixture splits the UTF-8 text mid-character
 * and puts each part at a different offset inside a larger array filled with '#', so reading from
 * the wrong array or offset gives wrong bytes. The tests cover byte access and bounds, equality
 * and hashing in both directions, range comparison, encodings and substrings, writing into other
 * buffers, and an empty segment.
 */
package buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import org.junit.Test;

public class SegmentedByteStringTest {
    private static final String TEXT = "Hello, WÖRLD €42";
    /** 19 bytes; 'Ö' (bytes 8-9) and '€' (bytes 14-16) cross segment boundaries below. */
    private static final byte[] BYTES = TEXT.getBytes(StandardCharsets.UTF_8);

    /** Segments with bytes [0, 9), [9, 16) and [16, 19) plus "XYZ" past the cut. */
    private final Buffer buffer = buffer(slice(0, 9), slice(9, 16), bytes(slice(16, 19), "XYZ"));
    /**
     * The count 19 stops before "XYZ", so the buffer holds 22 bytes but the string only 19.
     */
    private final SegmentedByteString segmented = new SegmentedByteString(buffer, BYTES.length);
    private final ByteString plain = new ByteString(BYTES.clone());

    @Test
    public void job() {
        assertEquals(19, segmented.size());
        for (int i = 0; i < BYTES.length; i++) {
            assertEquals("byte " + i, BYTES[i], segmented.getByte(i));
        }
        // Index 19 is one past the end, and a count of 23 asks for more than the buffer's 22
        // bytes; all three throw.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> segmented.getByte(19));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> segmented.getByte(-1));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> new SegmentedByteString(buffer, 23));

        assertTrue(segmented.equals(plain));
        assertTrue(plain.equals(segmented));
        // The hash is the same as Arrays.hashCode of the bytes, matching the one-array ByteString.
        assertEquals(Arrays.hashCode(BYTES), segmented.hashCode());
        assertEquals(plain.hashCode(), segmented.hashCode());
        assertArrayEquals(BYTES, segmented.toByteArray());

        // Split differently, still equal.
        SegmentedByteString other = new SegmentedByteString(
                buffer(slice(0, 1), slice(1, 18), slice(18, 19)), BYTES.length);
        assertTrue(segmented.equals(other));
        assertTrue(other.equals(segmented));

        byte[] changed = BYTES.clone();
        // Byte 12 is the 'D' of "WÖRLD", inside the second segment.
        changed[12]++;
        assertNotEquals(segmented, new ByteString(changed));
        assertNotEquals(new ByteString(changed), segmented);
        // A 18-byte prefix differs only in length.
        assertNotEquals(segmented, new ByteString(Arrays.copyOf(BYTES, 18)));
        assertNotEquals(new ByteString(Arrays.copyOf(BYTES, 18)), segmented);

        // The buffer keeps its bytes; its segments are now shared.
        assertEquals(22, buffer.size);
        Segment s = buffer.head;
        // Checks the three segments the string was built from.
        for (int n = 0; n < 3; n++, s = s.next) {
            assertTrue(s.shared);
        }
    }

    @Test
    public void rangeEquals() {
        assertTrue(segmented.rangeEquals(0, plain, 0, 19));
        // Offset 7 through 16 spans all three segments.
        assertTrue(segmented.rangeEquals(7, new ByteString(slice(7, 17)), 0, 10));
        assertTrue(segmented.rangeEquals(16, plain, 16, 3));
        // A zero-length range at the very end counts as equal.
        assertTrue(segmented.rangeEquals(19, plain, 0, 0));
        byte[] changed = BYTES.clone();
        changed[12]++;
        assertFalse(segmented.rangeEquals(0, new ByteString(changed), 0, 19));
        // The range 13 to 18 starts after the changed byte 12.
        assertTrue(segmented.rangeEquals(13, new ByteString(changed), 13, 6));
        // Negative offsets and ranges running past either end, such as 10 plus 10 bytes in 19,
        // give false rather than throwing.
        assertFalse(segmented.rangeEquals(-1, plain, 0, 1));
        assertFalse(segmented.rangeEquals(10, plain, 0, 10));
        assertFalse(segmented.rangeEquals(0, plain, 10, 10));
        assertFalse(segmented.rangeEquals(0, plain, -1, 1));

        // Padding puts byte i of the text at index i + 2, so offset 8 lines up with 10.
        byte[] padded = bytes("--", bytes(BYTES, "--"));
        assertTrue(segmented.rangeEquals(0, padded, 2, 19));
        assertTrue(segmented.rangeEquals(8, padded, 10, 9));
        assertFalse(segmented.rangeEquals(0, padded, 1, 19));
        assertFalse(segmented.rangeEquals(0, changed, 0, 19));
        // The first 12 bytes stop just before the changed byte.
        assertTrue(segmented.rangeEquals(0, changed, 0, 12));
        assertFalse(segmented.rangeEquals(-1, BYTES, 0, 1));
        assertFalse(segmented.rangeEquals(10, BYTES, 0, 10));
        assertFalse(segmented.rangeEquals(0, BYTES, -1, 1));
        assertFalse(segmented.rangeEquals(0, BYTES, 10, 10));
    }

    @Test
    public void textForms() {
        assertEquals(TEXT, segmented.utf8());
        assertEquals(plain.utf8(), segmented.utf8());

        // Both the hex and the Base64 forms must match the one-array ByteString and the JDK
        // encoder.
        assertEquals("48656c6c6f2c2057c396524c4420e282ac3432", segmented.hex());
        assertEquals(plain.hex(), segmented.hex());

        assertEquals("SGVsbG8sIFfDllJMRCDigqw0Mg==", segmented.base64());
        assertEquals(Base64.getEncoder().encodeToString(BYTES), segmented.base64());

        // Only ASCII letters change: 'Ö' stays upper case.
        assertEquals("hello, wÖrld €42", segmented.toAsciiLowercase().utf8());
        assertEquals(plain.toAsciiLowercase(), segmented.toAsciiLowercase());
        // Lowercasing returns a new string; the original still reads as TEXT.
        assertEquals(TEXT, segmented.utf8());

        // Bytes 7 to 16 end exactly after the three bytes of '€'.
        ByteString sub = segmented.substring(7, 17);
        assertEquals("WÖRLD €", sub.utf8());
        assertEquals(plain.substring(7, 17), sub);
        assertEquals(plain, segmented.substring(0, 19));
        assertEquals(0, segmented.substring(9, 9).size());
        // An end past 19 or a start after the end throws.
        assertThrows(IllegalArgumentException.class, () -> segmented.substring(5, 20));
        assertThrows(IllegalArgumentException.class, () -> segmented.substring(6, 5));
    }

    @Test
    public void write() {
        Buffer empty = new Buffer();
        // Only the 19 bytes are written; "XYZ" in the third source segment is left out.
        segmented.write(empty);
        assertEquals(19, empty.size);
        Segment written = empty.head;
        Segment source = buffer.head;
        for (int n = 0; n < 3; n++, source = source.next) {
            // Same array and start; only the last segment is cut short.
            assertSame(source.data, written.data);
            assertEquals(source.pos, written.pos);
            // The first two segments keep their full limit; the third ends at pos + 3, bytes 16 to
            // 18.
            assertEquals(n < 2 ? source.limit : source.pos + 3, written.limit);
            assertTrue(written.shared);
            assertFalse(written.owner);
            written = written.next;
        }
        // After three segments the ring wraps to the head, so exactly three were added.
        assertSame(empty.head, written);
        assertEquals(plain, new SegmentedByteString(empty, 19));

        Buffer nonEmpty = buffer("ab".getBytes(StandardCharsets.UTF_8));
        Segment head = nonEmpty.head;
        segmented.write(nonEmpty);
        assertEquals(21, nonEmpty.size);
        // Writing appends after the existing "ab" segment, which stays the head.
        assertSame(head, nonEmpty.head);
        // The second written segment reuses the array of the source's second segment.
        assertSame(buffer.head.next.data, head.next.next.data);
        // The ring's links still agree in both directions after the append.
        assertSame(head, head.prev.next);
        assertSame(head.prev, head.prev.prev.next);
        assertEquals(new ByteString(bytes("ab", BYTES)), new SegmentedByteString(nonEmpty, 21));
    }

    @Test
    public void emptySegment() {
        // A zero-length middle segment makes the constructor fail its check that segments are not
        // empty.
        Buffer withEmpty = buffer(slice(0, 9), new byte[0], slice(9, 19));
        AssertionError e = assertThrows(AssertionError.class,
                () -> new SegmentedByteString(withEmpty, 19));
        assertEquals("s.limit == s.pos", e.getMessage());

        // Past the cut the empty segment is never reached.
        assertEquals(new ByteString(slice(0, 9)), new SegmentedByteString(withEmpty, 9));
    }

    /** Returns a buffer with one segment per part, each at pos 2 + index with junk around it. */
    private static Buffer buffer(byte[]... parts) {
        Buffer buffer = new Buffer();
        for (int i = 0; i < parts.length; i++) {
            // Each segment starts at a different offset (2, 3, 4, ...) and has four '#' bytes
            // after its limit.
            int pos = 2 + i;
            byte[] data = new byte[pos + parts[i].length + 4];
            Arrays.fill(data, (byte) '#');
            System.arraycopy(parts[i], 0, data, pos, parts[i].length);
            Segment segment = new Segment(data, pos, pos + parts[i].length, false, true);
            if (buffer.head == null) {
                // The first segment forms a ring of one, linked to itself.
                segment.prev = segment.next = segment;
                buffer.head = segment;
            } else {
                // Pushing after head.prev appends at the tail of the circular list.
                buffer.head.prev.push(segment);
            }
            buffer.size += parts[i].length;
        }
        return buffer;
    }

    private static byte[] slice(int from, int to) {
        return Arrays.copyOfRange(BYTES, from, to);
    }

    private static byte[] bytes(byte[] a, String b) {
        return bytes(a, b.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] bytes(String a, byte[] b) {
        return bytes(a.getBytes(StandardCharsets.UTF_8), b);
    }

    private static byte[] bytes(byte[] a, byte[] b) {
        // Copies a into a longer array, then places b after it.
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
