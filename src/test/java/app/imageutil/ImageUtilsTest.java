/*
 * Tests ImageUtils helpers that ask a list of Glide ImageHeaderParsers for an image's type and
 * EXIF orientation from a stream, and its size bound, MediaStore URI and argument checks. Real PNG
 * and JPEG bytes come from Robolectric bitmaps; the JPEG gets an orientation tag written with
 * ExifInterface. The inner Reader parser drains the stream before it answers. That shows whether
 * ImageUtils rewinds the stream for each parser and whether it takes the first known answer.
 */
package app.imageutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One LruArrayPool is passed to every call as the pool that parsers borrow byte buffers from.
     */
    private final ArrayPool pool = new LruArrayPool();

    @Test
    public void probesTypeAndOrientationWithGlidesParsers() throws Exception {
        List<ImageHeaderParser> parsers = Arrays.asList(new ExifInterfaceImageHeaderParser(), new DefaultImageHeaderParser());
        // A PNG in memory and a JPEG file tagged with orientation 6 are both recognised, and the
        // orientation comes back as the tag's value.
        assertEquals(ImageType.PNG_A, ImageUtils.getImageType(parsers, new ByteArrayInputStream(png()), pool));
        assertEquals(ImageType.JPEG, ImageUtils.getImageType(parsers, new FileInputStream(jpeg(6)), pool));
        assertEquals(6, ImageUtils.getOrientation(parsers, new FileInputStream(jpeg(6)), pool));
    }

    @Test
    public void firstAnswerWinsAndEachParserReadsFromTheStart() throws Exception {
        // A parser that reads the whole stream before it answers.
        List<ImageHeaderParser> parsers = Arrays.asList(new Reader(ImageType.UNKNOWN, -1),
                new DefaultImageHeaderParser(), new Reader(ImageType.GIF, 3));
        byte[] png = png();
        InputStream marked = new BufferedInputStream(new ByteArrayInputStream(png));
        assertEquals(ImageType.PNG_A, ImageUtils.getImageType(parsers, marked, pool));
        // The caller's stream is back at its first byte after the probe; the mask turns the signed
        // byte into read()'s 0 to 255 range.
        assertEquals(png[0] & 0xff, marked.read());
        // FileInputStream has no mark: it is wrapped.
        assertEquals(6, ImageUtils.getOrientation(parsers, new FileInputStream(jpeg(6)), pool));
        assertEquals(ImageType.JPEG, ImageUtils.getImageType(parsers, new FileInputStream(jpeg(6)), pool));

        List<ImageHeaderParser> none = Arrays.asList(new Reader(ImageType.UNKNOWN, -1));
        // When every parser answers UNKNOWN, the results are UNKNOWN and -1.
        assertEquals(ImageType.UNKNOWN, ImageUtils.getImageType(none, new ByteArrayInputStream(png), pool));
        assertEquals(-1, ImageUtils.getOrientation(none, new ByteArrayInputStream(png), pool));
        // A null stream gives UNKNOWN and -1 rather than an exception.
        assertEquals(ImageType.UNKNOWN, ImageUtils.getImageType(parsers, null, pool));
        assertEquals(-1, ImageUtils.getOrientation(parsers, null, pool));
    }

    @Test
    public void boundsUrisAndArguments() {
        // The bound is 512 by 384, inclusive: 512 x 384 passes, while 513 wide or 385 high fails,
        // as does Integer.MIN_VALUE in either dimension.
        assertTrue(ImageUtils.isWithinBounds(512, 384));
        assertFalse(ImageUtils.isWithinBounds(513, 384));
        assertFalse(ImageUtils.isWithinBounds(512, 385));
        assertFalse(ImageUtils.isWithinBounds(Integer.MIN_VALUE, 384));
        assertFalse(ImageUtils.isWithinBounds(512, Integer.MIN_VALUE));

        // Only the content scheme with the media authority counts; the file scheme, another
        // authority or null gives false.
        assertTrue(ImageUtils.isMediaStoreUri(Uri.parse("content://media/external/images/media/7")));
        assertFalse(ImageUtils.isMediaStoreUri(Uri.parse("file://media/external/images/media/7")));
        assertFalse(ImageUtils.isMediaStoreUri(Uri.parse("content://com.example.files/images/7")));
        assertFalse(ImageUtils.isMediaStoreUri(null));

        // A true condition returns quietly; a false one throws IllegalArgumentException carrying
        // the given message.
        ImageUtils.checkArgument(true, "unused");
        assertEquals("too big", assertThrows(IllegalArgumentException.class,
                () -> ImageUtils.checkArgument(false, "too big")).getMessage());
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An ARGB_8888 bitmap compressed to PNG carries an alpha channel, which is why PNG_A
        // rather than PNG is expected.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private File jpeg(int orientation) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is added after compression by rewriting the file's EXIF data in
        // place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /**
     * A parser that gives a fixed type and orientation. Its stream methods first read to the end,
     * so a later parser gets a used-up stream unless the caller resets it.
     */
    private static final class Reader implements ImageHeaderParser {
        private final ImageType type;
        private final int orientation;

        Reader(ImageType type, int orientation) {
            this.type = type;
            this.orientation = orientation;
        }

        @Override
        public ImageType getType(InputStream is) throws java.io.IOException {
            while (is.read() != -1) { }
            return type;
        }

        @Override
        public ImageType getType(ByteBuffer bb) {
            return type;
        }

        @Override
        public int getOrientation(InputStream is, ArrayPool byteArrayPool) throws java.io.IOException {
            // The orientation probe drains the stream the same way, through getType, before it
            // answers.
            getType(is);
            return orientation;
        }

        @Override
        public int getOrientation(ByteBuffer bb, ArrayPool byteArrayPool) {
            return orientation;
        }
    }
}
