// The host's part, which Android itself would play: the stub server, the storage grant a user
// gives, media info for each clip for Robolectric's MediaPlayer, the media and contacts providers
// (Rows) with one contact, the apps that answer the contact picker, sharing and the two settings
// screens, a fresh view-model factory per start, and letting the main looper and background work
// run. It adds no logic of the app's own.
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class Host {
    /** Every clip's duration as the MediaPlayer shadow reports it. */
    public static final int CLIP_MS = 3000;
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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        Robolectric.setupContentProvider(Rows.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Rows.class, ContactsContract.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        CONTACT = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        handle(app, "picker", Intent.ACTION_PICK, "content", null);
        handle(app, "share", Intent.ACTION_SEND, null, "text/plain");
        handle(app, "settings", Settings.ACTION_MANAGE_WRITE_SETTINGS, "package", null);
        handle(app, "details", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package", null);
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
