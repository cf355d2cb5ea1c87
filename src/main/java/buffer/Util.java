package buffer;

/**
 * Bounds checks and array comparison shared by the byte strings.
 */
final class Util {
    /**
     * Throws if {@code [offset, offset + byteCount)} is not inside {@code [0, size)}.
     */
    static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    /**
     * Returns true if {@code byteCount} bytes of {@code a} from {@code aOffset} equal those of
     * {@code b} from {@code bOffset}. The caller checks the ranges.
     */
    static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }
}
