/*
 * Updates the player controls of a Page2Fragment, with kind choosing the role. Kind 0 receives the
 * newly current AudioMultiItem and stores it as the fragment's ringtone. It then shows the item's
 * title, resets the seek bar and shows its one-based place in the view model's list. Depending on
 * the audio's position value, it also sets the seek maximum, the total-time label, the loading
 * spinner and the play or pause icon. Kind 1 restores the play icon and hides the spinner, but
 * only when the received item is the fragment's ringtone and its audio position is 0.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import app.audio.Page2Fragment;
import app.audio.PlayerHelper;
import app.model.Audio;
import app.model.AudioMultiItem;
import app.ui.AudioViewModel;

import com.MivoNix.Toplatestfreeringtone.R;

import java.text.SimpleDateFormat;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerStateObserver<T> implements Observer {
    /**
     * 0 for a newly selected item, 1 for a state change of an item; other values throw.
     */
    public final int kind;
    public final Object owner;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                AudioMultiItem audioMultiItem = (AudioMultiItem) obj;
                ((Page2Fragment) this.owner).ringtone = audioMultiItem;
                AudioMultiItem ringtone = ((Page2Fragment) this.owner).ringtone;
                Audio audio;
                ((AppCompatTextView) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_name)).setText(
                        ringtone != null && (audio = ringtone.audio) != null ? audio.title : null);
                AppCompatSeekBar seekBar = (AppCompatSeekBar) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_seek);
                Intrinsics.checkNotNullExpressionValue(seekBar, "play_seek");
                // Progress restarts at 0 for the new item before its maximum is set below.
                seekBar.setProgress(0);
                AppCompatTextView appCompatTextView = (AppCompatTextView) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_index);
                Intrinsics.checkNotNullExpressionValue(appCompatTextView, "play_index");
                AudioViewModel viewModel = ((Page2Fragment) this.owner).viewModel;
                List<AudioMultiItem> audios;
                Integer index;
                // indexOf compares with the list's equals; an item not in the list gives -1.
                if (viewModel != null && (audios = viewModel.audios) != null) {
                    AudioMultiItem current = ((Page2Fragment) this.owner).ringtone;
                    Intrinsics.checkNotNullParameter(audios, "$this$indexOf");
                    index = audios.indexOf(current);
                } else {
                    index = null;
                }
                // Throws when the view model or its audio list is missing, before the label is
                // built.
                Intrinsics.checkNotNull(index);
                AudioViewModel viewModel2 = ((Page2Fragment) this.owner).viewModel;
                Integer count = viewModel2 != null && viewModel2.audios != null
                        ? viewModel2.audios.size()
                        : null;
                // Example: index 2 in a list of 10 shows "3/10"; an item not found shows "0/10".
                appCompatTextView.setText(String.valueOf(index.intValue() + 1) + "/" + count);
                AudioMultiItem current = ((Page2Fragment) this.owner).ringtone;
                Audio currentAudio = current != null ? current.audio : null;
                // Three branches by audio.position. A value of 2 takes the duration from the
                // MediaPlayer and shows the pause icon. A value of 1 shows the spinner and uses
                // the audio's stored length. Any other value, or a missing item or audio, hides
                // the spinner and uses the stored length.
                if (currentAudio != null && currentAudio.position == 2) {
                    ProgressBar progressBar = (ProgressBar) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_load);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "play_load");
                    progressBar.setVisibility(8);
                    AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_seek);
                    Intrinsics.checkNotNullExpressionValue(appCompatSeekBar, "play_seek");
                    PlayerHelper playerHelper = ((Page2Fragment) this.owner).playerModel;
                    MediaPlayer mediaPlayer = playerHelper != null
                            ? playerHelper.mediaPlayer
                            : null;
                    // With no helper or player the seek maximum falls back to 0.
                    appCompatSeekBar.setMax(mediaPlayer != null
                            ? mediaPlayer.getDuration()
                            : 0);
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_time);
                    Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "play_time");
                    SimpleDateFormat simpleDateFormat = ((Page2Fragment) this.owner).timeFormat;
                    PlayerHelper playerHelper2 = ((Page2Fragment) this.owner).playerModel;
                    MediaPlayer mediaPlayer2 = playerHelper2 != null
                            ? playerHelper2.mediaPlayer
                            : null;
                    // The duration is boxed so it reaches SimpleDateFormat as a Number, read as
                    // milliseconds.
                    appCompatTextView2.setText(simpleDateFormat.format(mediaPlayer2 != null
                            ? Integer.valueOf(mediaPlayer2.getDuration())
                            : null));
                    ((AppCompatImageView) ((Page2Fragment) this.owner).findCachedViewById(R.id.play)).setImageResource(R.drawable.player_pause);
                } 
                else if (currentAudio != null && currentAudio.position == 1) {
                    ProgressBar progressBar2 = (ProgressBar) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_load);
                    Intrinsics.checkNotNullExpressionValue(progressBar2, "play_load");
                    // 0 is View.VISIBLE; only this branch shows the loading spinner.
                    progressBar2.setVisibility(0);
                    AppCompatSeekBar appCompatSeekBar2 = (AppCompatSeekBar) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_seek);
                    Intrinsics.checkNotNullExpressionValue(appCompatSeekBar2, "play_seek");
                    AudioMultiItem ringtone2 = ((Page2Fragment) this.owner).ringtone;
                    appCompatSeekBar2.setMax(ringtone2 != null && ringtone2.audio != null ? ringtone2.audio.length : 0);
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_time);
                    Intrinsics.checkNotNullExpressionValue(appCompatTextView3, "play_time");
                    AudioMultiItem ringtone3 = ((Page2Fragment) this.owner).ringtone;
                    appCompatTextView3.setText(((Page2Fragment) this.owner).timeFormat.format(Integer.valueOf(
                            ringtone3 != null && ringtone3.audio != null ? ringtone3.audio.length : 0)));
                    ((AppCompatImageView) ((Page2Fragment) this.owner).findCachedViewById(R.id.play)).setImageResource(R.drawable.player_play);
                } else {
                    ProgressBar progressBar3 = (ProgressBar) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_load);
                    Intrinsics.checkNotNullExpressionValue(progressBar3, "play_load");
                    progressBar3.setVisibility(8);
                    AppCompatSeekBar appCompatSeekBar3 = (AppCompatSeekBar) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_seek);
                    Intrinsics.checkNotNullExpressionValue(appCompatSeekBar3, "play_seek");
                    AudioMultiItem ringtone2 = ((Page2Fragment) this.owner).ringtone;
                    // A missing item or audio gives a seek maximum and total time of 0.
                    appCompatSeekBar3.setMax(ringtone2 != null && ringtone2.audio != null ? ringtone2.audio.length : 0);
                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_time);
                    Intrinsics.checkNotNullExpressionValue(appCompatTextView4, "play_time");
                    AudioMultiItem ringtone3 = ((Page2Fragment) this.owner).ringtone;
                    appCompatTextView4.setText(((Page2Fragment) this.owner).timeFormat.format(Integer.valueOf(
                            ringtone3 != null && ringtone3.audio != null ? ringtone3.audio.length : 0)));
                    ((AppCompatImageView) ((Page2Fragment) this.owner).findCachedViewById(R.id.play)).setImageResource(R.drawable.player_play);
                }
                break;
            }
            case 1: {
                AudioMultiItem audioMultiItem = (AudioMultiItem) obj;
                // areEqual accepts nulls on either side; the explicit null checks then guard the
                // audio.position read.
                if (Intrinsics.areEqual(audioMultiItem, ((Page2Fragment) this.owner).ringtone) && audioMultiItem != null
                        && audioMultiItem.audio != null && audioMultiItem.audio.position == 0) {
                    ((AppCompatImageView) ((Page2Fragment) this.owner).findCachedViewById(R.id.play)).setImageResource(R.drawable.player_play);
                    ProgressBar progressBar = (ProgressBar) ((Page2Fragment) this.owner).findCachedViewById(R.id.play_load);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "play_load");
                    progressBar.setVisibility(8);
                    break;
                }
                // Reached when the item is not the current ringtone or its position is not 0,
                // leaving the controls as they are.
                break;
            }
            default:
                // Any kind other than 0 or 1 ends in a NullPointerException.
                throw null;
        }
    }

    public PlayerStateObserver(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }
}
