package app.favorite;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.audio.PlayerHelper;
import app.model.AudioMultiItem;
import com.MivoNix.Toplatestfreeringtone.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import testing.AppTest;

public class FavoriteListFragmentTest extends AppTest {
    private FavoriteListFragment favourites;

    @Test
    public void favouritesTabListsPlaysRemovesAndOpensThePlayer() throws Exception {
        start();
        favourite(0);
        favourite(1);
        favourite(2);
        RecyclerView list = tab(1);
        waitFor(() -> titles().equals(List.of("Bell", "Chime", "Beep")));

        // play: the tapped favourite plays, and the playlist is the favourites list
        row(list, 0).findViewById(R.id.rtones_item_play).performClick();
        PlayerHelper player = activity.getPlayerController();
        waitFor(() -> player.currentItem == favourites.getAdapter().getItem(0) && player.currentItem.audio.position == 2);
        player.playNext(true);
        assertSame(favourites.getAdapter().getItem(1), player.currentItem);

        // cancel-favourite: the row leaves at once, then the table row
        tapFavouriteEntry(list, 0, true);
        assertEquals(List.of("Chime", "Beep"), titles());
        waitFor(() -> collectId(0) == null);

        // row tap: the player counts over the favourites
        row(list, 1).performClick();
        idle();
        View two = activity.getMyFMC().twoFragment.requireView();
        assertEquals("Beep", ((TextView) two.findViewById(R.id.play_name)).getText().toString());
        assertEquals("2/2", ((TextView) two.findViewById(R.id.play_index)).getText().toString());
    }

    @Test
    public void skipNextUpdateDropsOnlyTheResultAfterARemoval() throws Exception {
        start();
        favourite(0);
        favourite(1);
        RecyclerView list = tab(1);
        waitFor(() -> titles().size() == 2);
        Object kept = favourites.getAdapter().getItem(1);

        // the non-empty result of the delete is dropped once: the rows are not rebuilt
        tapFavouriteEntry(list, 0, true);
        waitFor(() -> collectId(0) == null);
        waitFor(() -> !favourites.skipNextUpdate);
        assertSame(kept, favourites.getAdapter().getItem(0));

        // an empty result clears the rows and resets the flag, so the next addition shows
        tapFavouriteEntry(list, 0, true);
        waitFor(() -> collectId(1) == null);
        waitFor(() -> !favourites.skipNextUpdate);
        assertEquals(List.of(), titles());
        tab(0);
        favourite(2);
        tab(1);
        waitFor(() -> titles().equals(List.of("Beep")));
    }

    /** Adds the ringtone list's row as a favourite through its menu, as a user does. */
    private void favourite(int position) throws Exception {
        tapFavouriteEntry(ringtoneList(), position, false);
        waitFor(() -> collectId(position) != null);
    }

    private String collectId(int position) {
        String id = ((AudioMultiItem) ((BaseQuickAdapter<?, ?>) ringtoneList().getAdapter()).getItem(position)).audio.audioId;
        return db(dao -> dao.findCollectId(id));
    }

    private RecyclerView tab(int index) {
        ((TabLayout) activity.findViewById(R.id.main_tab)).getTabAt(index).view.performClick();
        idle();
        favourites = (FavoriteListFragment) activity.getMyFMC().mainFragment.getFragments().get(1);
        return favourites.requireView().findViewById(R.id.commenlist);
    }

    private List<String> titles() {
        return favourites.getAdapter().getData().stream().map(item -> item.audio.title).collect(Collectors.toList());
    }
}
