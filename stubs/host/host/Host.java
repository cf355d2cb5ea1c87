// The host's part, which Android itself would play: the stub server, the storage grant a user
// gives, media info for each clip for Robolectric's MediaPlayer (its length, read from the clip's
// WAV header), the media and contacts providers (Rows) with one contact, the apps that answer the
// contact picker, sharing, the two settings screens and https links (a browser), a fresh
// view-model factory per start, and letting the main looper and background work run. It adds no
// logic of the app's own.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class Host {
    /** Media info of each descriptor and offset MediaPlayer was handed, as the shadow reports it. */
    private static final Map<DataSource, ShadowMediaPlayer.MediaInfo> CLIPS = new ConcurrentHashMap<>();
    /** The one contact in the contacts provider, which the contact picker hands back. */
    public static Uri CONTACT;

    public static void prepare(Application app) throws Exception {
        StubServer.start();
        // Each start is a new process: lifecycle's AndroidViewModelFactory must not keep the
        // Application of an earlier one.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app hands MediaPlayer an asset's descriptor and offset; the clip there gives its length.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String key = fd + "@" + offset;
            try {
                CLIPS.put(DataSource.toDataSource(key), new ShadowMediaPlayer.MediaInfo(clipMs(fd, offset), 0));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return key;
        });
        ShadowMediaPlayer.setMediaInfoProvider(CLIPS::get);
        Robolectric.setupContentProvider(Rows.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Rows.class, ContactsContract.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        CONTACT = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        handle(app, "picker", Intent.ACTION_PICK, "content", null);
        handle(app, "share", Intent.ACTION_SEND, null, "text/plain");
        handle(app, "settings", Settings.ACTION_MANAGE_WRITE_SETTINGS, "package", null);
        handle(app, "details", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package", null);
        handle(app, "browser", Intent.ACTION_VIEW, "https", null);
    }

    /** The length in ms of the WAV clip at offset of fd: its data chunk's size over its byte rate. */
    public static int clipMs(FileDescriptor fd, long offset) throws IOException {
        // Not closed: closing it would close the app's descriptor.
        FileChannel clip = new FileInputStream(fd).getChannel();
        ByteBuffer chunk = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        long byteRate = 0;
        // Chunks follow "RIFF", the size and "WAVE": an id, a size, then the chunk's bytes.
        for (long at = offset + 12; ; ) {
            chunk.clear();
            if (clip.read(chunk, at) < 8) {
                throw new IOException("no data chunk in the clip");
            }
            String id = new String(chunk.array(), 0, 4, StandardCharsets.US_ASCII);
            long size = chunk.getInt(4) & 0xffffffffL;
            if (id.equals("fmt ")) {
                byteRate = chunk.getInt(16) & 0xffffffffL;
            } else if (id.equals("data")) {
                return (int) (size * 1000 / byteRate);
            }
            at += 8 + size + (size & 1);
        }
    }

    /** Lets an activity of another app answer action (with data of scheme, or of type). */
    private static void handle(Application app, String name, String action, String scheme, String type)
            throws IntentFilter.MalformedMimeTypeException {
        ComponentName component = new ComponentName("host." + name, "host." + name + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Runs the main looper, giving background threads time, until done holds or 10 s pass. */
    public static boolean settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of the visible views under root, in tree order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
