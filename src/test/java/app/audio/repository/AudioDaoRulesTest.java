/*
 * Checks two storage rules of the audio DAO. An empty search key returns only rows that have a
 * title. Storing the same favourite a second time fails with a constraint error, and the first
 * stored row stays findable by its path.
 */
package app.audio.repository;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteConstraintException;
import app.model.Audio;
import app.model.DefaultAudio;
import java.util.List;
import java.util.concurrent.CompletionException;
import org.junit.Test;
import testing.AppTest;

public class AudioDaoRulesTest extends AppTest {
    @Test
    public void emptySearchKeyMatchesTitledRowsAndAStoredFavouriteAborts() throws Exception {
        start();
        // an empty key matches every row with a title, and no row without title or type
        db(dao -> dao.insertAudio(List.of(new Audio("untitled", null, 0, 0, 0, "untitled", null, 0))));
        // The count of 22 leaves out the untitled row inserted just above.
        List<Audio> all = db(dao -> dao.searchAudio(""));
        assertEquals(22, all.size());
        assertTrue(all.stream().allMatch(audio -> audio.title != null && !audio.title.isEmpty()));

        DefaultAudio bell = new DefaultAudio("data/01_bell.wav", "Bell", 0, 3000, 0, "data/01_bell.wav", null, 0, 192);
        db(dao -> { dao.insertCollect(bell); return null; });
        // db wraps a failure in a CompletionException, so the SQLite constraint error from the
        // repeated insert is found as its cause.
        CompletionException e = assertThrows(CompletionException.class, () -> db(dao -> { dao.insertCollect(bell); return null; }));
        assertTrue(e.getCause() instanceof SQLiteConstraintException);
        assertEquals("data/01_bell.wav", db(dao -> dao.findCollectId("data/01_bell.wav")));
    }
}
