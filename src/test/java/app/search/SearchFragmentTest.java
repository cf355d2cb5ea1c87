/*
 * Drives the search screen as a user would: it opens from the main screen's m_s button, typed
 * letters narrow the result list, and a result can be played, opened in the player or marked as a
 * favourite through its row menu. Each test calls start() first, then openSearch(), which stores
 * the SearchFragment in search; type() and titles() read that field, so they only work after
 * openSearch().
 */
package app.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.audio.PlayerHelper;
import com.MivoNix.Toplatestfreeringtone.R;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import testing.AppTest;

public class SearchFragmentTest extends AppTest {
    private SearchFragment search;

    @Test
    public void searchListsPlaysOpensThePlayerAndGoesBack() throws Exception {
        start();
        RecyclerView results = openSearch();
        type("b");
        // type() appends, so the query grows from "b" to "be" to "bee": "Bell" stays for "be" but
        // drops out at "bee", and each expected list is a subset of the one before.
        waitFor(() -> titles().equals(List.of("Bell", "Beep", "Double Beep", "Triple Beep", "Buzz", "Marimba", "Noise Burst")));
        type("e");
        waitFor(() -> titles().equals(List.of("Bell", "Beep", "Double Beep", "Triple Beep")));
        type("e");
        waitFor(() -> titles().equals(List.of("Beep", "Double Beep", "Triple Beep")));
        // text that matches nothing leaves the last results
        SerViewModel model = new ViewModelProvider(search).get(SerViewModel.class);
        type("x");
        // The query is now "beex"; waiting until beans is empty shows that query was answered
        // before the list is checked for being unchanged.
        waitFor(() -> model.beans != null && model.beans.isEmpty());
        assertEquals(List.of("Beep", "Double Beep", "Triple Beep"), titles());

        // play asks for storage, then plays the result within the results
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(results, 1).findViewById(R.id.rtones_item_play).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        PlayerHelper player = activity.getPlayerController();
        // Row 1 is "Double Beep"; the player must hold the fragment's own list entry, with
        // position 2, one more than its index.
        waitFor(() -> player.currentItem == search.audioList.get(1) && player.currentItem.audio.position == 2);
        // The next item comes from the search results, so after "Double Beep" it is "Triple Beep"
        // at index 2.
        player.playNext(true);
        assertSame(search.audioList.get(2), player.currentItem);

        // a result tap opens the player; back leaves it, the toolbar arrow leaves search
        row(results, 0).performClick();
        idle();
        View two = activity.getMyFMC().twoFragment.requireView();
        assertEquals("Beep", ((TextView) two.findViewById(R.id.play_name)).getText().toString());
        // "1/3" is row 0 counted from 1 out of the three results.
        assertEquals("1/3", ((TextView) two.findViewById(R.id.play_index)).getText().toString());
        activity.onBackPressed();
        idle();
        tapToolbarArrow(search.requireView().findViewById(R.id.s_toolbar));
        assertFalse(search.isAdded());
    }

    @Test
    public void rowMenuInSearchAddsThenRemovesAFavourite() throws Exception {
        start();
        RecyclerView results = openSearch();
        type("chim");
        waitFor(() -> titles().equals(List.of("Chime")));
        tapFavouriteEntry(results, 0, false);
        assertEquals(app.getString(R.string.collect_success_tip), ShadowToast.getTextOfLatestToast());
        // The toast shows at once, but the stored row is polled, each check run off the main
        // thread by db().
        waitFor(() -> db(dao -> dao.findCollectId("data/02_chime.wav")) != null);

        tapFavouriteEntry(results, 0, true);
        assertEquals(app.getString(R.string.collect_cancel_tip), ShadowToast.getTextOfLatestToast());
        waitFor(() -> db(dao -> dao.findCollectId("data/02_chime.wav")) == null);
    }

    private RecyclerView openSearch() {
        // idle() lets the fragment transaction commit before sFragment is read.
        activity.findViewById(R.id.m_s).performClick();
        idle();
        search = activity.getMyFMC().sFragment;
        assertTrue(search.isVisible());
        return search.requireView().findViewById(R.id.s_recyclerView);
    }

    private void type(String key) {
        ((EditText) search.requireView().findViewById(R.id.s_input)).append(key);
    }

    private List<String> titles() {
        return search.audioList.stream().map(item -> item.audio.title).collect(Collectors.toList());
    }
}
