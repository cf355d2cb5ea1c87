/*
 * Checks the order in which the back key closes things: the activity's wait overlay, then the
 * player's own overlay, then the player, privacy and search screens, the drawer, and last an exit
 * dialog that leaves the activity running. The second test opens and closes the player, privacy
 * and search twice, so a screen left half removed in the first round would fail the second.
 */
package com.MivoNix.Toplatestfreeringtone.main;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.main.ui.FragmentSwitcher;
import com.MivoNix.Toplatestfreeringtone.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import testing.AppTest;

public class BackKeyTest extends AppTest {
    @Test
    public void backClosesInOrderThenAsksToExit() throws Exception {
        start();
        FragmentSwitcher screens = activity.getMyFMC();
        View wait = activity.findViewById(R.id.wait);
        openPlayer();
        View p2Wait = screens.twoFragment.requireView().findViewById(R.id.p2_wait);
        p2Wait.setVisibility(View.VISIBLE);
        wait.setVisibility(View.VISIBLE);

        // Each back closes one thing: first the activity's wait, then p2_wait while the player
        // stays, then the player itself.
        back();
        assertEquals(View.GONE, wait.getVisibility());
        assertEquals(View.VISIBLE, p2Wait.getVisibility());
        back();
        assertEquals(View.GONE, p2Wait.getVisibility());
        assertTrue(screens.twoFragment.isVisible());
        back();
        assertFalse(screens.twoFragment.isAdded());

        // Privacy opens on top of search, so one back returns to search and the next leaves it.
        activity.findViewById(R.id.m_s).performClick();
        DrawerLayout drawer = openDrawer();
        tapDrawerItem(R.id.nav_prvacypolice);
        back();
        assertFalse(screens.threeFragment.isAdded());
        assertTrue(screens.sFragment.isVisible());
        back();
        assertFalse(screens.sFragment.isAdded());

        openDrawer();
        back();
        slide();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Closing the drawer uses up that back press without showing a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // With nothing left to close, back shows the exit dialog but does not finish the activity.
        back();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playerPrivacyAndSearchOpenAgainAfterBack() throws Exception {
        start();
        FragmentSwitcher screens = activity.getMyFMC();
        for (int round = 0; round < 2; round++) {
            openPlayer();
            back();
            assertFalse(screens.twoFragment.isAdded());
            openDrawer();
            tapDrawerItem(R.id.nav_prvacypolice);
            assertTrue(screens.threeFragment.isVisible());
            back();
            assertFalse(screens.threeFragment.isAdded());
            activity.findViewById(R.id.m_s).performClick();
            idle();
            assertTrue(screens.sFragment.isVisible());
            back();
            assertFalse(screens.sFragment.isAdded());
        }
    }

    /** Taps the first ringtone; the interstitial shown first is dismissed, then the player opens. */
    private void openPlayer() throws Exception {
        row(ringtoneList(), 0).performClick();
        // twoFragment can still be null before the player opens, so it is checked first.
        waitFor(() -> activity.getMyFMC().twoFragment != null && activity.getMyFMC().twoFragment.isVisible());
    }

    private void back() {
        // idle() lets the back press's fragment work finish before the caller checks the screens.
        activity.onBackPressed();
        idle();
    }
}
