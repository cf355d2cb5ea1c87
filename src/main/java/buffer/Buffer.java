package buffer;

/**
 * A collection of bytes held in a circular list of segments.
 */
public final class Buffer {
    /** The first segment, or null if the buffer is empty. */
    Segment head;
    /** The number of readable bytes in all segments. */
    long size;
}
