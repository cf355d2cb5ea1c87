package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.widget.ImageView;

import com.MivoNix.Toplatestfreeringtone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import testing.AppTest;

public class PlayerHelperTest extends AppTest {
    /** A row's play button plays the clip (loading, then playing); a second tap pauses. */
    @Test
    public void playButtonPlaysAndPauses() throws Exception {
        start();
        int length = clipMs("data/01_bell.wav");
        // A real player takes a while to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(length, 100));
        playButton(0).performClick();
        assertEquals(R.drawable.player_loading, icon(playButton(0)));
        idleFor(100);
        assertEquals(R.drawable.player_pause, icon(playButton(0)));
        assertTrue(player().isPlaying());
        playButton(0).performClick();
        assertEquals(R.drawable.player_play, icon(playButton(0)));
        assertFalse(player().isPlaying());
        // A second tap while a clip prepares stops it, and it stays stopped once prepared.
        playButton(1).performClick();
        playButton(1).performClick();
        idleFor(200);
        assertEquals(R.drawable.player_play, icon(playButton(1)));
        assertFalse(player().isPlaying());
    }

    /** Previous over a playlist with no playable entry plays nothing and returns. */
    @Test
    public void previousWithoutAPlayableEntryPlaysNothing() {
        PlayerHelper helper = new PlayerHelper(app);
        helper.setPlaylist(java.util.Collections.singletonList(new app.model.AudioMultiItem(1, null)));
        helper.playPrevious();
        assertNull(helper.currentItem);
    }

    /** The clip's end, at its own length, stops it; another row's play stops the first; losing audio focus pauses. */
    @Test
    public void endOtherRowAndFocusLossStopPlaying() throws Exception {
        start();
        playButton(0).performClick();
        idle();
        int length = clipMs("data/01_bell.wav");
        idleFor(length - 50);
        assertTrue(player().isPlaying());
        idleFor(50);
        assertEquals(R.drawable.player_play, icon(playButton(0)));
        assertFalse(player().isPlaying());

        playButton(0).performClick();
        idleFor(200);
        assertEquals(R.drawable.player_pause, icon(playButton(0)));
        playButton(1).performClick();
        idle();
        assertEquals(R.drawable.player_play, icon(playButton(0)));
        assertEquals(R.drawable.player_pause, icon(playButton(1)));
        assertEquals("Chime", activity.getPlayerController().currentItem.audio.title);

        // The system tells the listener of the helper's focus request (on the helper's own
        // Application: lifecycle's factory keeps the first one it saw).
        AudioManager audio = activity.getPlayerController().context.getSystemService(AudioManager.class);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(R.drawable.player_play, icon(playButton(1)));
        assertFalse(player().isPlaying());
    }

    private ImageView playButton(int position) {
        return row(position).findViewById(R.id.rtones_item_play);
    }

    private android.media.MediaPlayer player() {
        return activity.getPlayerController().mediaPlayer;
    }
}
