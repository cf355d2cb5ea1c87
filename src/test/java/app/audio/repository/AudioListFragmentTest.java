/*
 * Drives the ringtone list screen of the running app. On the first start, each asset under "data"
 * is stored in the audio table with its title from the names array and its clip length; later
 * starts read the table instead. Scrolling to the end of the list adds rows in pages. The tests
 * also check that the interstitial ad shows on alternate row taps and that a failed load or a
 * dismissal leads to the player. They check that remaking the list's view keeps the same number of
 * player observers, counted by reading LiveData's private map through reflection.
 */
package app.audio.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.model.Audio;

import com.MivoNix.Toplatestfreeringtone.R;
import com.MivoNix.Toplatestfreeringtone.audiolist.AudioListAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import testing.AppTest;

public class AudioListFragmentTest extends AppTest {
    /** The first start stores every asset in `audio`; the list shows 18 rows and the rest at its end. */
    @Test
    public void firstStartStoresTheAssetsAndListsThem() throws Exception {
        start();
        String[] names = app.getResources().getStringArray(R.array.names);
        String[] files = app.getAssets().list("data");
        // The table fills asynchronously after start, so the test waits until it holds one row per
        // asset file before comparing.
        waitFor(() -> stored().size() == files.length);
        List<Audio> table = stored();
        // Rows are compared by index, so this relies on the table giving rows in the same order as
        // the asset listing and the names array.
        for (int i = 0; i < files.length; i++) {
            assertEquals("data/" + files[i], table.get(i).path);
            assertEquals(names[i], table.get(i).title);
            assertEquals(clipMs("data/" + files[i]), table.get(i).length);
        }
        // Only 18 rows load at first; asking for row 18, the first one past that page, brings the
        // remaining 4 of the 22 assets, and no row 22 exists afterwards.
        assertEquals(18, adapter().getData().size());
        assertEquals("Bell", ((TextView) row(0).findViewById(R.id.rtones_item_name)).getText().toString());
        // The time label is the clip length in whole seconds after "00:", so a 3000 ms clip shows
        // "00:03".
        assertEquals(String.format("00:%02d", clipMs("data/01_bell.wav") / 1000), ((TextView) row(0).findViewById(R.id.rtones_item_time)).getText().toString());
        row(18);
        assertEquals(22, adapter().getData().size());
        assertNull(row(22));
        assertEquals(22, adapter().getItemCount());
    }

    /** A later start reads the table, not the assets; each end of the list adds at most 16 rows. */
    @Test
    public void laterStartReadsTheTable() throws Exception {
        start();
        waitFor(() -> stored().size() == 22);
        // Tears the first activity down so that the next start is a fresh one that finds the table
        // already filled.
        controller.pause().stop().destroy();
        List<Audio> tones = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            tones.add(new Audio("id" + i, "Tone " + i, 0, 1000, 10, "data/01_bell.wav", "", 0));
        }
        // Replacing the table with 40 rows lets the paging be counted: 18 at start, 18 + 16 = 34
        // after the first end, then the last 6 for 40.
        db(dao -> {
            dao.clearAudio();
            return dao.insertAudio(tones);
        });
        start();
        assertEquals(18, adapter().getData().size());
        assertEquals("Tone 0", adapter().getData().get(0).audio.title);
        row(18);
        assertEquals(34, adapter().getData().size());
        row(34);
        assertEquals(40, adapter().getData().size());
        assertEquals("Tone 39", adapter().getData().get(39).audio.title);
    }

    /** Every other row tap shows the interstitial, whose dismissal opens the player. */
    @Test
    public void everyOtherRowTapShowsTheAdBeforeThePlayer() throws Exception {
        start();
        AudioListFragment list = fragment();
        // An ad is loaded in advance, used and cleared on the first tap, and loaded again on the
        // next tap, which gives the null, non-null, null pattern below.
        assertNotNull(list.interstitialAd);
        assertEquals("Bell", openPlayer(0));
        assertNull(list.interstitialAd);
        assertEquals("Chime", openPlayer(1));
        assertNotNull(list.interstitialAd);
        assertEquals("Beep", openPlayer(2));
        assertNull(list.interstitialAd);
    }

    /** A failed list ad load opens the player directly, and the next tap loads again. */
    @Test
    public void failedAdLoadOpensThePlayerAndLoadsAgain() throws Exception {
        start();
        AudioListFragment list = fragment();
        assertEquals("Bell", openPlayer(0));
        // Makes the next ad load fail, so tap 1 opens the player with no ad and leaves none
        // loaded; tap 2 then loads one again.
        InterstitialAd.nextLoadError = new LoadAdError(3, "no fill", "test");
        assertEquals("Chime", openPlayer(1));
        assertNull(list.interstitialAd);
        assertEquals("Beep", openPlayer(2));
        assertNotNull(list.interstitialAd);
    }

    /** The list's view made again, on a return from the apps tab, keeps one pair of player observers. */
    @Test
    public void aViewMadeAgainReplacesItsPlayerObservers() throws Exception {
        start();
        app.audio.PlayerHelper player = activity.getPlayerController();
        // Sums the observers of both player LiveData before the view is remade; an equal sum
        // afterwards means the old view's observers went when the new ones came.
        int before = observers(player.currentItemData) + observers(player.stoppedData);
        android.view.View view = fragment().getView();
        // Going to the apps tab and back to page 0 without animation makes the pager build the
        // list's view anew, which assertNotSame confirms.
        openAppsTab();
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.main_List)).setCurrentItem(0, false);
        idle();
        assertNotSame(view, fragment().getView());
        assertEquals(before, observers(player.currentItemData) + observers(player.stoppedData));
    }

    private static int observers(androidx.lifecycle.LiveData<?> data) throws Exception {
        // LiveData keeps its observers in the private field "mObservers" and has no public count,
        // so the map is read through reflection.
        java.lang.reflect.Field field = androidx.lifecycle.LiveData.class.getDeclaredField("mObservers");
        field.setAccessible(true);
        return ((androidx.arch.core.internal.SafeIterableMap<?, ?>) field.get(data)).size();
    }

    private AudioListFragment fragment() {
        // The ringtone list is the first child fragment of the main fragment.
        return (AudioListFragment) activity.myFMC.mainFragment.getFragments().get(0);
    }

    private AudioListAdapter adapter() {
        return (AudioListAdapter) ringtoneList().getAdapter();
    }

    /** Taps the row, returns the title the player shows, and leaves the player again. */
    private String openPlayer(int position) {
        row(position).performClick();
        idle();
        // The player must be visible after the tap and removed after the back button, so each call
        // starts again from the list.
        assertTrue(activity.myFMC.twoFragment.isVisible());
        String title = ((TextView) activity.findViewById(R.id.play_name)).getText().toString();
        activity.findViewById(R.id.play_back).performClick();
        idle();
        assertFalse(activity.myFMC.twoFragment.isAdded());
        return title;
    }

    private List<Audio> stored() {
        return db(dao -> dao.getAllAudio());
    }
}
