package com.MivoNix.Toplatestfreeringtone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.MivoNix.Toplatestfreeringtone.R;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

public class MainActivityTest extends AppTest {
    /** The main screen with its three tabs; the start ad, once dismissed, takes the wait overlay away. */
    @Test
    public void startShowsTheTabsAndTheStartAdEndsTheWait() throws Exception {
        start();
        TabLayout tabs = activity.findViewById(R.id.main_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Ringtones", tabs.getTabAt(0).getText().toString());
        assertEquals("Favourites", tabs.getTabAt(1).getText().toString());
        assertEquals("Apps", tabs.getTabAt(2).getText().toString());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.main_List)).getAdapter().getCount());
        assertNotNull(activity.adManager);
        assertEquals(View.GONE, activity.findViewById(R.id.wait).getVisibility());
    }

    /** A failed start ad ends the wait at once; an ad that is not shown leaves it to HideWaitRunnable at 7 s. */
    @Test
    public void waitEndsWhenTheStartAdFailsOrAfterSevenSeconds() throws Exception {
        InterstitialAd.nextLoadError = new LoadAdError(3, "no fill", "test");
        start();
        assertNull(activity.adManager);
        assertEquals(View.GONE, activity.findViewById(R.id.wait).getVisibility());

        // Paused before the ad arrives, the activity does not show it (Robolectric attaches the
        // window, which runs the posted HideWaitRunnable, only in visible()).
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        activity = controller.pause().visible().get();
        assertNotNull(activity.adManager);
        View wait = activity.findViewById(R.id.wait);
        idleFor(6900);
        assertEquals(View.VISIBLE, wait.getVisibility());
        idleFor(200);
        assertEquals(View.GONE, wait.getVisibility());
        waitFor(() -> ringtoneList().getAdapter().getItemCount() > 2);
    }
}
