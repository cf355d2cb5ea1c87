/*
 * Forwards the user's drags on Page2Fragment's seek bar to the player's MediaPlayer as seeks;
 * touch start and stop do nothing.
 */
package app.audio;

import android.media.MediaPlayer;
import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Page2Fragment owner;

    public SeekBarListener(Page2Fragment page2Fragment) {
        owner = page2Fragment;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress set by code is ignored, so position updates pushed to the bar don't turn into
        // seeks. Progress goes straight to seekTo as milliseconds.
        if (fromUser) {
            PlayerHelper player = this.owner.playerModel;
            if (player != null) {
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
