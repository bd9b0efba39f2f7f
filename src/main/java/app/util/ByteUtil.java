/*
 * Static byte helpers for range checks, byte-order swaps and rethrowing a checked exception
 * without declaring it.
 */
package app.util;

import java.nio.charset.Charset;

final class ByteUtil {
    public static final Charset UTF8  = Charset.forName("UTF-8");
    /**
     * Checks no bounds itself; an offset plus len past the end of either array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean regionMatches(byte[] a, int ta, byte[] o, int oa, int len) {
        for (int i = 0; i < len; i++) {
            if (a[i + ta] != o[i + oa]) return false;
        }
        return true;
    }

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // ORing offset and count gives a negative value if either is negative; with length 10,
        // offset 4 and count 7, only 6 bytes remain, so it throws.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count)
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, count));
    }
    public static int reverseBytesInt(int i) {
        // Swaps the byte order, so 0x11223344 becomes 0x44332211.
        return ((i & 0xff000000) >>> 24)
                | ((i & 0x00ff0000) >>  8)
                | ((i & 0x0000ff00) <<  8)
                | ((i & 0x000000ff) << 24);
    }

    public static short reverseBytesShort(short s) {
        // Masking first drops the sign extension before the shifts.
        int i = s & 0xffff;
        return (short) (((i & 0xff00) >> 8) | (i & 0x00ff) << 8);
    }
    private static <T extends Throwable> void throwUnchecked(Throwable throwable) throws T {
        // Erasure removes the cast check, so sneakyThrow throws checked exceptions as if they were
        // unchecked.
        throw (T) throwable;
    }
    public static void sneakyThrow(Throwable throwable) {
        ByteUtil.<RuntimeException>throwUnchecked(throwable);
    }

}
