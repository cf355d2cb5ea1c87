/*
 * Tests the apps tab, which lists apps from a catalog that a stub server gives at /apps/apps.json
 * and stores them in the "apps" table. The first start fetches the catalog and the icons, and a
 * tap on an app opens its store page; later starts read the table. A failed or malformed load
 * shows the datafail text, and a tap on it retries. A catalog of one entry or none leaves the
 * stored list as it was, and a newer catalog replaces the shown list only once it is published.
 */
package app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.VersionStore;

import com.MivoNix.Toplatestfreeringtone.R;
import com.MivoNix.Toplatestfreeringtone.common.MyDatabase;
import com.bumptech.glide.Glide;

import host.Host;
import host.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Before;
import org.junit.Test;

import testing.AppTest;

public class CommentListFragmentTest extends AppTest {
    private static final List<String> NAMES = Arrays.asList("Alarm Clock", "Quick Notes", "Weather Now");
    private static final String CATALOG = "/apps/apps.json";

    /** Glide is one per JVM: a fresh one per test, so no icon comes from an earlier test's cache. */
    @Before
    public void freshGlide() {
        Glide.tearDown();
    }

    @Test
    public void firstStartFetchesCatalogListsAppsWithIconsAndOpensStorePage() throws Exception {
        start();
        RecyclerView list = openAppsTab();
        // The list fills asynchronously, so the test polls until the shown texts equal the three
        // names, then compares the table too.
        waitFor(() -> shown(list).equals(NAMES));
        assertEquals(NAMES, tableTitles());
        // Each icon is asked for (a load that an earlier test cut short may come in late too).
        waitFor(() -> requests("/apps/appicons/clock.png") > 0 && requests("/apps/appicons/notes.png") > 0
                && requests("/apps/appicons/weather.png") > 0
                && ((ImageView) list.getChildAt(2).findViewById(R.id.app_item_icon)).getDrawable() != null);

        // The host's browser answers the store page's https link.
        list.getChildAt(1).performClick();
        // The store link is built from the tapped entry's package, here com.example.notes for the
        // second row.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterStartListsAppsFromTableWithoutFetching() throws Exception {
        start();
        openAppsTab();
        // The table must be filled before the restart, or the later start could still need to
        // fetch.
        waitFor(() -> tableTitles().size() == 3);
        restart();
        RecyclerView list = openAppsTab();
        waitFor(() -> shown(list).equals(NAMES));
        assertEquals(0, requests(CATALOG));
    }

    @Test
    public void failedLoadSaysDatafailAndTapRetries() throws Exception {
        // The server drops the connection at once, so the first load gets no answer at all.
        StubServer.override = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        start();
        RecyclerView list = openAppsTab();
        List<String> datafail = Arrays.asList(app.getString(R.string.datafail));
        waitFor(() -> shown(list).equals(datafail));

        StubServer.override = new MockResponse().setBody("<html>not a catalog</html>");
        TextView empty = list.findViewById(R.id.empty_tv);
        empty.performClick();
        // A tap on the empty text shows "loading...." at once, before the retry's answer arrives.
        assertEquals("loading....", empty.getText().toString());
        waitFor(() -> shown(list).equals(datafail));
        // The HTML answer is not a catalog, so this retry ends in the datafail text just as the
        // dropped connection did.
        assertEquals(1, requests(CATALOG));

        // An entry without its icon: nothing is stored, the load fails and a tap retries.
        StubServer.override = new MockResponse().setBody("{\"apps\": [{\"id\": \"1\", \"package\": \"p.one\", \"name\": \"One\", \"icon\": \"one.png\"},"
                + " {\"id\": \"2\", \"package\": \"p.two\", \"name\": \"Two\"}]}");
        empty.performClick();
        // Waiting for the count to reach 2 makes sure this retry reached the server before the
        // shown text is checked.
        waitFor(() -> requests(CATALOG) == 2 && shown(list).equals(datafail));
        assertTrue(tableTitles().isEmpty());

        // With no override, the stub server answers with its regular catalog of three apps.
        StubServer.override = null;
        empty.performClick();
        waitFor(() -> shown(list).equals(NAMES));
        assertEquals(NAMES, tableTitles());
    }

    @Test
    public void catalogOfOneEntryOrNoneLeavesTable() throws Exception {
        start();
        openAppsTab();
        waitFor(() -> tableTitles().size() == 3);
        for (String catalog : new String[] {
                "{\"apps\": [{\"id\": \"9\", \"package\": \"p.one\", \"name\": \"One\", \"icon\": \"one.png\"}]}",
                "{\"apps\": []}"}) {
            // A lower stored version makes the apps tab fetch the catalog again.
            app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("xrecomendVersion", 1).commit();
            StubServer.override = null;
            restart();
            // The short catalog is put in place only after updateAvailable holds 1, for the fetch
            // that opening the apps tab makes next.
            waitFor(() -> Integer.valueOf(1).equals(VersionStore.updateAvailable.getValue()));
            StubServer.override = new MockResponse().setBody(catalog);
            RecyclerView list = openAppsTab();
            waitFor(() -> requests(CATALOG) == 1);
            Thread.sleep(500); // the answer is parsed and stored right after; give it the time
            // Both the table and the list still hold the three names, so neither short catalog was
            // stored.
            assertEquals(NAMES, tableTitles());
            assertEquals(NAMES, shown(list));
        }
    }

    @Test
    public void newerCatalogFillsNewListAndLeavesShownOneUntilPublished() throws Exception {
        start();
        openAppsTab();
        waitFor(() -> tableTitles().size() == 3);
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("xrecomendVersion", 1).commit();
        restart();
        waitFor(() -> Integer.valueOf(1).equals(VersionStore.updateAvailable.getValue()));
        // The catalog now holds two apps; its answer comes late, so the stored list shows first.
        StubServer.override = new MockResponse().setBodyDelay(500, java.util.concurrent.TimeUnit.MILLISECONDS)
                .setBody("{\"apps\": [{\"id\": \"1\", \"package\": \"com.example.clock\", \"name\": \"Alarm Clock\", \"icon\": \"clock.png\"},"
                        + " {\"id\": \"3\", \"package\": \"com.example.weather\", \"name\": \"Weather Now\", \"icon\": \"weather.png\"}]}");
        RecyclerView list = openAppsTab();
        waitFor(() -> shown(list).equals(NAMES));
        // Keeps the adapter's data list from before the newer catalog arrives, to check below that
        // it is not changed in place.
        List<?> before = ((com.MivoNix.Toplatestfreeringtone.recommend.AppListAdapter) list.getAdapter()).getData();
        // The table is refilled off the main thread; the main looper has not run since.
        for (int i = 0; i < 200 && tableTitles().size() != 2; i++) {
            Thread.sleep(50);
        }
        // The table is refilled, yet the kept list still has 3 entries, so the new rows go into a
        // new list and not into the shown one.
        assertEquals(3, before.size());
        List<String> two = Arrays.asList("Alarm Clock", "Weather Now");
        waitFor(() -> shown(list).equals(two));
        assertEquals(two, tableTitles());
    }

    private List<String> shown(RecyclerView list) {
        // Lays the list out first so that its rows match the adapter's current data before their
        // texts are read.
        layout(list);
        return Host.visibleTexts(list);
    }

    private static List<String> tableTitles() {
        List<String> titles = new ArrayList<>();
        // Reads the titles straight from the database's open helper with SQL, without the app's
        // DAO.
        try (Cursor c = MyDatabase.instance.getOpenHelper().getReadableDatabase().query("SELECT title FROM apps")) {
            while (c.moveToNext()) {
                titles.add(c.getString(0));
            }
        }
        return titles;
    }
}
