/*
 * Drives the player screen through the running activity. A row tap opens the screen, then taps on
 * its buttons and touch events on its seek bar are checked against the shown texts, the play icon
 * and the controller's MediaPlayer. open returns the visible fragment after its tap, and the small
 * helpers read the activity's views by id.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import app.audio.repository.AudioListFragment;

import com.MivoNix.Toplatestfreeringtone.R;

import org.junit.Test;

import testing.AppTest;

public class Page2FragmentTest extends AppTest {
    /** A row tap opens the player on that ringtone; play moves the seek bar, pause and back work. */
    @Test
    public void rowTapOpensThePlayer() throws Exception {
        start();
        Page2Fragment page = open(2);
        assertEquals("Beep", text(R.id.play_name));
        // Position 2 is the third of 22 entries, so the index shows position plus one over the
        // count.
        assertEquals("3/22", text(R.id.play_index));
        // The clip's length in whole seconds: a 2600 ms clip gives 2, shown as 00:02.
        assertEquals(String.format("00:%02d", clipMs("data/03_beep.wav") / 1000), text(R.id.play_time));
        click(R.id.play);
        idle();
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.player_pause, icon(activity.findViewById(R.id.play)));
        idleFor(400);
        // Progress is read after 400 ms and again after 1000 ms more, so it must be positive and
        // still growing.
        int early = seekBar().getProgress();
        idleFor(1000);
        assertTrue(early > 0 && seekBar().getProgress() > early);
        // About 1400 ms in, the elapsed time shows whole seconds only, so it reads 00:01.
        assertEquals("00:01", text(R.id.play_currtime));
        click(R.id.play);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.player_play, icon(activity.findViewById(R.id.play)));
        click(R.id.play_back);
        idle();
        assertFalse(page.isAdded());
    }

    /** Next wraps at the end and skips rows whose itemType is not 0, previous too; dragging the bar seeks. */
    @Test
    public void nextPreviousAndSeeking() throws Exception {
        start();
        row(18);
        open(20);
        click(R.id.play);
        idle();
        click(R.id.next);
        idle();
        assertEquals("Melody", text(R.id.play_name));
        // Next from the 21st entry gives the 22nd.
        assertEquals("22/22", text(R.id.play_index));
        click(R.id.next);
        idle();
        // From the last entry, next wraps to the first, and the controller's current item follows.
        assertEquals("Bell", text(R.id.play_name));
        assertEquals("Bell", activity.getPlayerController().currentItem.audio.title);
        ((AudioListFragment) activity.myFMC.mainFragment.getFragments().get(0)).getBeanList().get(1).itemType = 1;
        // Row 1 now has itemType 1, so next from the first entry skips it and lands on the third.
        click(R.id.next);
        idle();
        assertEquals("Beep", text(R.id.play_name));
        // Previous from the third entry also skips row 1.
        click(R.id.privous);
        idle();
        assertEquals("Bell", text(R.id.play_name));
        // Previous from the first entry wraps to the last.
        click(R.id.privous);
        idle();
        assertEquals("Melody", text(R.id.play_name));
        assertTrue(player().isPlaying());

        SeekBar bar = seekBar();
        float y = bar.getHeight() / 2f;
        // This point is three quarters along the track between the paddings; the drag starts 40 px
        // to its left so that a move follows.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up events 50 ms apart make one drag that ends at x.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 40, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The two values agree within 50, so the bar counts in the player's milliseconds.
        assertEquals(bar.getProgress(), player().getCurrentPosition(), 50);
        assertTrue(bar.getProgress() > 2000);
    }

    /** Taps the row; the first tap's ad is dismissed at once, then the player shows. */
    private Page2Fragment open(int position) {
        row(position).performClick();
        idle();
        assertTrue(activity.myFMC.twoFragment.isVisible());
        // The fragment is returned only after its visibility is asserted.
        return activity.myFMC.twoFragment;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SeekBar seekBar() {
        return activity.findViewById(R.id.play_seek);
    }

    private MediaPlayer player() {
        return activity.getPlayerController().mediaPlayer;
    }
}
