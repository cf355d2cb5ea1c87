/*
 * Checks how app start compares the version stored under "xrecomendVersion" with the stub server's
 * update file: the flag VersionStore.updateAvailable turns 0 when nothing was stored, 1 when the
 * stored version is lower, and -1 when the call fails. These tests expect the server's version to
 * be 3.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import host.StubServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;

import testing.AppTest;

public class VersionCheckCallbackTest extends AppTest {
    private static final String UPDATE = "/apps/appinfox/aupdate.json";

    @Test
    public void startStoresServerVersionWithNoUpdateWhenNoneWasStored() throws Exception {
        start();
        waitFor(() -> Integer.valueOf(0).equals(VersionStore.updateAvailable.getValue()));
        assertEquals(1, requests(UPDATE));
        assertEquals(3, prefs().getInt("xrecomendVersion", 0));
    }

    @Test
    public void lowerStoredVersionMakesAppsTabFetchAgainAndFailedCallGivesMinusOne() throws Exception {
        prefs().edit().putInt("xrecomendVersion", 2).commit();
        start();
        // Stored 2 is below the server's 3, so the flag is 1 and 3 replaces 2.
        waitFor(() -> Integer.valueOf(1).equals(VersionStore.updateAvailable.getValue()));
        assertEquals(3, prefs().getInt("xrecomendVersion", 0));
        // The empty apps table fetches the catalog once, the update a second time.
        openAppsTab();
        waitFor(() -> requests("/apps/apps.json") == 2);

        // The connection drops before any response, so the call fails; restart() keeps the
        // preferences, so 3 is still stored afterwards.
        StubServer.override = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        restart();
        waitFor(() -> Integer.valueOf(-1).equals(VersionStore.updateAvailable.getValue()));
        assertEquals(3, prefs().getInt("xrecomendVersion", 0));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), 0);
    }
}
