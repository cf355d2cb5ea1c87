/*
 * Checks saving on the player screen from end to end. Each test opens the player, or only the
 * list, and taps a button. It then plays the system's part by answering permission requests,
 * dialogs and started activities. Finally it reads the toast, the copied file, its MediaStore row
 * and the system defaults. tap clears earlier toasts and dialogs, so toast and dialog see only
 * what that tap caused. answer delivers a permission result the way the platform does. copy,
 * mediaRow and byDefault give the expected file, its media row and the current default for a type.
 */
package app.audio;

import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.MivoNix.Toplatestfreeringtone.R;

import host.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

/** Saving from the player screen's buttons r, n, a and c, the permission refusal, and the row menu's Share. */
public class SaveRingtoneTest extends AppTest {
    /**
     * Read by tap, toast, copy and asset; it stays null until openPlayer finds the fragment tagged
     * Two.
     */
    private Page2Fragment player;

    /** Starts the app and taps the first row, which opens the player on it. */
    private void openPlayer() throws Exception {
        start();
        // The list binds its view holders during layout; without this call,
        // findViewHolderForAdapterPosition finds no holder for row 0.
        layout(activity.getWindow().getDecorView());
        ringtoneList().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The fragment is not ready right after the click, so this polls until it is resumed and
        // holds a ringtone, which copy and asset read.
        waitFor(() -> {
            player = (Page2Fragment) activity.getSupportFragmentManager().findFragmentByTag("Two");
            return player != null && player.isResumed() && player.ringtone != null;
        });
    }

    private void tap(int id) {
        // Clearing both first means any toast or dialog found afterwards came from this tap.
        ShadowToast.reset();
        ShadowDialog.reset();
        player.getView().findViewById(id).performClick();
        idle();
    }

    private String toast() throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // By the time a toast shows, the wait view must be hidden again.
        assertEquals(View.GONE, player.getView().findViewById(R.id.p2_wait).getVisibility());
        return ShadowToast.getTextOfLatestToast();
    }

    private ShadowActivity.PermissionsRequest request() {
        return shadowOf(activity).getLastRequestedPermission();
    }

    /** Answers the last permission request as the system does: grant, refuse, or null (interrupted). */
    private void answer(Boolean grant) {
        ShadowActivity.PermissionsRequest request = request();
        Intent data = null;
        // A null answer leaves data null, which is how an interrupted request arrives, and records
        // neither a grant nor a refusal.
        if (grant != null) {
            if (grant) {
                // Granting or refusing in the shadow application makes later permission checks
                // agree with this answer.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                shadowOf(app).denyPermissions(request.requestedPermissions);
            }
            // The extras carry the requested names and one result for each: 0 means granted, -1
            // means refused.
            data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant ? 0 : -1});
        }
        // Permission results come back through the activity-result path under this key, so the app
        // receives them as it would from the system.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, data);
        idle();
    }

    /** The rationale dialog showing now, or null. */
    private AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed counts as none.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** The activity the app started last, for a result. */
    private Intent lastStarted() {
        // This peeks without removing, so the same intent stays visible to later checks.
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    private void setCanWrite(boolean canWrite) {
        // Write-settings access follows this app-op: MODE_ALLOWED grants it and MODE_ERRORED
        // refuses it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), canWrite ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private File copy() {
        String path = player.ringtone.audio.path;
        // The copy is named after the last segment of the asset path and placed in the app's
        // ringtones directory; for example, a path a/b.wav gives b.wav.
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), path.substring(path.lastIndexOf('/') + 1));
    }

    private byte[] asset() throws Exception {
        return app.getAssets().open(player.ringtone.audio.path).readAllBytes();
    }

    /** The one MediaStore row whose _data is the copy's path. */
    private Uri mediaRow() {
        // Exactly one row must match, so repeated saves reuse the row instead of adding another.
        // The row's URI is the first column's value appended to the collection URI.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data=?",
                new String[]{copy().getAbsolutePath()}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getString(0));
        }
    }

    private Uri byDefault(int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(app, type);
    }

    @Test
    public void ringtoneButtonSetsTheDefaultRingtone() throws Exception {
        openPlayer();
        tap(R.id.r);
        assertEquals("Ringtones OK", toast());
        // The copy holds the asset's bytes, and the default ringtone points at the copy's media
        // row.
        assertArrayEquals(asset(), Files.readAllBytes(copy().toPath()));
        assertEquals(mediaRow(), byDefault(RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void notificationAndAlarmReuseTheCopyAndFailureSaysError() throws Exception {
        openPlayer();
        tap(R.id.n);
        assertEquals("Notification OK", toast());
        Uri row = mediaRow();
        assertEquals(row, byDefault(RingtoneManager.TYPE_NOTIFICATION));
        // A second save keeps a non-empty copy and its row; an empty copy is copied again.
        Files.write(copy().toPath(), new byte[]{7});
        tap(R.id.a);
        assertEquals("Alarm OK", toast());
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(copy().toPath()));
        assertEquals(row, mediaRow());
        assertEquals(row, byDefault(RingtoneManager.TYPE_ALARM));
        // An empty copy is copied again from the asset, and the same row is kept.
        Files.write(copy().toPath(), new byte[0]);
        tap(R.id.r);
        assertEquals("Ringtones OK", toast());
        assertArrayEquals(asset(), Files.readAllBytes(copy().toPath()));
        assertEquals(row, byDefault(RingtoneManager.TYPE_RINGTONE));
        // A media store that refuses _data, as Robolectric's own does, makes the save fail.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        copy().delete();
        tap(R.id.n);
        assertEquals("error", toast());
        // The saver posts 4444 on this failure, and the notification default keeps the row it had
        // before.
        assertEquals(Integer.valueOf(4444), player.saver.resultLiveData.getValue());
        assertEquals(row, byDefault(RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void contactButtonSetsThePickedContactsRingtone() throws Exception {
        openPlayer();
        tap(R.id.c);
        // The contact save asks only for contact write access, not for storage.
        assertArrayEquals(new String[]{WRITE_CONTACTS}, request().requestedPermissions);
        answer(true);
        // Once access is granted, the app starts a pick activity for a result; answering it with
        // Host.CONTACT picks that contact.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Host.CONTACT));
        assertEquals("Contact ringtone OK", toast());
        try (Cursor c = app.getContentResolver().query(Host.CONTACT, null, null, null, null)) {
            c.moveToFirst();
            // The contact's custom ringtone is the copy's media row URI, stored as a string.
            assertEquals(mediaRow().toString(), c.getString(c.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE)));
        }
    }

    @Test
    public void rowMenuShareOpensAChooserWithTheStoreLink() throws Exception {
        start();
        layout(activity.getWindow().getDecorView());
        // The row's more button opens a popup whose first item is Share.
        ringtoneList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rtones_item_next).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("Share", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(null, 0, 0);
        // Share starts a chooser around an ACTION_SEND whose text is the store details page for
        // this package.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refusedStorageShowsTheRationaleDialog() throws Exception {
        // Storage is refused before the player opens, so the first save has to ask for it.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        openPlayer();
        tap(R.id.r);
        ShadowActivity.PermissionsRequest asked = request();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // An interrupted request hands back empty results: nothing happens.
        answer(null);
        assertNull(dialog());
        // Refused while the system still asks: the dialog's OK asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        tap(R.id.r);
        asked = request();
        answer(false);
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().endsWith("STORAGE"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertNotSame(asked, request());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request().requestedPermissions);
        // "No" only closes the dialog.
        asked = request();
        // After a second refusal, No closes the dialog and starts nothing, so the last request
        // stays the same.
        answer(false);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(dialog());
        assertSame(asked, request());
        // A permission request is itself started for a result, so it is still the last activity
        // started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", lastStarted().getAction());
        // Once the system no longer asks, OK opens the app's details settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        tap(R.id.r);
        answer(false);
        press(AlertDialog.BUTTON_POSITIVE);
        Intent details = lastStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), details.getData());
        // Once the activity is made again, as on a rotation, the dialog shows on the new one.
        controller.recreate();
        activity = controller.get();
        player = (Page2Fragment) activity.getSupportFragmentManager().findFragmentByTag("Two");
        tap(R.id.r);
        answer(false);
        Context owner = dialog().getContext();
        // The dialog's context can be a wrapper such as a themed one; unwrapping it reaches the
        // activity that shows the dialog.
        while (!(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        assertSame(activity, owner);
    }

    @Test
    public void withoutWriteSettingsTheDialogOpensItsScreenAndTheSaveGoesOn() throws Exception {
        // Write-settings access and storage both start out refused.
        setCanWrite(false);
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        openPlayer();
        // Storage is asked first; granting it goes on to write-settings.
        tap(R.id.a);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request().requestedPermissions);
        answer(true);
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().endsWith("SETTINGS"));
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult screen = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, screen.intent.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), screen.intent.getData());
        // Back without the grant: the dialog again; back with it: the save goes on.
        ShadowDialog.reset();
        // Both returns use RESULT_CANCELED, so what follows depends only on whether write access
        // is held at that moment.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        screen = shadowOf(activity).peekNextStartedActivityForResult();
        setCanWrite(true);
        // With write access now held, this return lets the alarm save go on.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Alarm OK", toast());
        assertEquals(mediaRow(), byDefault(RingtoneManager.TYPE_ALARM));
    }
}
