package buffer;

/**
 * A slice of a byte array in a {@link Buffer}: bytes {@code [pos, limit)} of {@code data} are
 * readable. Segments form a circular doubly linked list.
 */
final class Segment {
    final byte[] data;
    /** The next byte to read. */
    int pos;
    /** The first byte past the readable ones. */
    int limit;
    /** True if other segments or byte strings use the same array, so it must not be changed. */
    boolean shared;
    /** True if this segment owns the array and may write to it. */
    final boolean owner;
    Segment next;
    Segment prev;

    Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /**
     * Inserts {@code segment} after this one in the list.
     */
    void push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
    }
}
