/*
 * Tests the main screen's navigation drawer. The review and developer items open store pages. The
 * privacy item shows a WebView page whose progress bar follows page start and finish, and the page
 * stays when the app goes to the background and returns. The finish item shows an exit dialog: its
 * positive button opens the app's store page, and its negative button finishes the activity.
 * Further tests check that nothing starts and the activity stays when no browser is present, and
 * that a recreated activity shows the ringtone list again.
 */
package app.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.privacy.PrivacyPolicyFragment;
import com.MivoNix.Toplatestfreeringtone.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import testing.AppTest;

public class MainFragmentTest extends AppTest {
    private static final String APP_PAGE = "https://play.google.com/store/apps/details?id=com.MivoNix.Toplatestfreeringtone";

    @Test
    public void drawerItemsOpenTheirPagesAndCloseTheDrawer() throws Exception {
        start();
        DrawerLayout drawer = openDrawer();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        tapDrawerItem(R.id.nav_review);
        // Each store item starts an intent whose data is the store address, and the drawer closes
        // after the tap.
        assertEquals(APP_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        openDrawer();
        tapDrawerItem(R.id.nav_google);
        assertEquals("https://play.google.com/store/apps/developer?id=Example Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        openDrawer();
        tapDrawerItem(R.id.nav_prvacypolice);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        PrivacyPolicyFragment privacy = activity.getMyFMC().threeFragment;
        assertTrue(privacy.isVisible());
        WebView page = privacy.requireView().findViewById(R.id.security_webView);
        String url = "https://privacy-policy.example/2021/04/ssn-imei-google-play-admob-100-1313-13.html";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        View progress = privacy.requireView().findViewById(R.id.pri_pbar);
        // The shadow hands back the WebViewClient the fragment registered; calling its callbacks
        // by hand shows the bar on page start and hides it on page finish.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, progress.getVisibility());
        // Another app in front and back again: the page is still there.
        controller.pause().stop().restart().start().resume();
        idle();
        assertSame(page, privacy.requireView().findViewById(R.id.security_webView));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        tapToolbarArrow(privacy.requireView().findViewById(R.id.security_toolbar));
        assertFalse(privacy.isAdded());

        openDrawer();
        tapDrawerItem(R.id.nav_finish);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        AlertDialog dialog = exitDialog();
        // The positive button leads to the app's store page, like the review item, while the
        // negative one below finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(APP_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        openDrawer();
        tapDrawerItem(R.id.nav_finish);
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinksStartNothingWithoutAHandler() throws Exception {
        start();
        // No browser or store on this phone.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("host.browser", "host.browser.Main"));
        openDrawer();
        tapDrawerItem(R.id.nav_review);
        openDrawer();
        tapDrawerItem(R.id.nav_google);
        openDrawer();
        tapDrawerItem(R.id.nav_finish);
        exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With no handler, no activity starts, and the positive exit button does not finish the
        // activity either.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** After the activity is made again, as on a rotation, the main screen on top shows its pages. */
    @Test
    public void pagesShowAgainWhenTheActivityIsMadeAgain() throws Exception {
        start();
        controller.recreate();
        // recreate builds a new activity, so the field is taken again from the controller rather
        // than kept pointing at the destroyed one.
        activity = controller.get();
        View main = activity.getMyFMC().mainFragment.requireView();
        waitFor(() -> {
            // Lays the main view out before its texts are read, and polls because the list rows
            // fill asynchronously.
            layout(main);
            return host.Host.visibleTexts(main).contains("Bell");
        });
    }

    /** The exit dialog, checked for its title and message. */
    private AlertDialog exitDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title and message are read from the dialog's known view ids and compared with the
        // string resources.
        assertEquals(app.getString(R.string.nav_finish), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(R.string.home_finish_tip), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }
}
