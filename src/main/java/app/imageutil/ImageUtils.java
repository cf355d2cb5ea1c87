/*
 * Static helpers that guard image-decoding inputs and probe image headers. The two probes run a
 * list of Glide ImageHeaderParser instances over one stream in list order and return the first
 * definite answer. Each probe marks the stream once and resets it after every parser, so each
 * parser reads from the same start.
 */
package app.imageutil;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class ImageUtils {


    public static void checkArgument(boolean expression, String message) {
        if (!expression)
            throw new IllegalArgumentException(message);
    }

    /**
     * Integer.MIN_VALUE in either dimension fails; otherwise 512x384 passes, while 513x384 and
     * 512x385 fail. Other negative values pass.
     */
    public static boolean isWithinBounds(int outWidth, int outHeight) {
        return outWidth != Integer.MIN_VALUE && outHeight != Integer.MIN_VALUE
                && outWidth <= 512 && outHeight <= 384;
    }

    /**
     * True only for content-scheme URIs whose authority is MediaStore.AUTHORITY; a null uri gives
     * false.
     */
    public static boolean isMediaStoreUri(Uri uri){
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }


    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool arrayPool)
            throws IOException {
        if (is == null) {
            return -1;
        }
        // Parsers read ahead and are then rewound, so a stream without mark support is wrapped in
        // a buffered one that borrows its buffers from arrayPool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, arrayPool);
        }

        // 5 MB read limit so every parser can rewind the stream
        is.mark(5242880);

        int parserCount = parsers.size();
        for (int i = 0; i < parserCount; ++i) {
            final ImageHeaderParser parser = parsers.get(i);
            try {
                int orientation = parser.getOrientation(is,arrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Runs whether the parser returns or throws, so the next parser starts at the
                // mark; an exception still propagates after the reset.
                is.reset();
            }
        }

        // -1 when the stream is null, the parser list is empty, or every parser gives -1.
        return -1;
    }



    public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> parsers, InputStream is,ArrayPool arrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, arrayPool);
        }

        is.mark(5242880);

        int parserCount = parsers.size();
        for (int i = 0; i < parserCount; ++i) {
            final ImageHeaderParser parser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                is.reset();
            }
        }

        // UNKNOWN likewise for a null stream, an empty parser list, or when every parser answers
        // UNKNOWN.
        return ImageHeaderParser.ImageType.UNKNOWN;
    }


}
