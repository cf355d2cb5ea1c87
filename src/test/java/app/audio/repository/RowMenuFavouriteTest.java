/*
 * Checks the favourite entry of a ringtone row's menu. The first tap adds the row with a success
 * toast, and the second tap removes it with a cancel toast. After each tap, the test waits for the
 * stored favourite to appear or vanish.
 */
package app.audio.repository;

import static org.junit.Assert.*;

import com.MivoNix.Toplatestfreeringtone.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import testing.AppTest;

public class RowMenuFavouriteTest extends AppTest {
    @Test
    public void favouriteFromTheListMenuAddsThenRemoves() throws Exception {
        start();
        tapFavouriteEntry(ringtoneList(), 1, false);
        assertEquals(app.getString(R.string.collect_success_tip), ShadowToast.getTextOfLatestToast());
        waitFor(() -> db(dao -> dao.findCollectId("data/02_chime.wav")) != null);

        tapFavouriteEntry(ringtoneList(), 1, true);
        assertEquals(app.getString(R.string.collect_cancel_tip), ShadowToast.getTextOfLatestToast());
        waitFor(() -> db(dao -> dao.findCollectId("data/02_chime.wav")) == null);
    }
}
