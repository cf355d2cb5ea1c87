/*
 * Observer whose kind chooses its role for a Page2Fragment target. Kind 0 treats each Integer as a
 * playback position and moves the fragment's current-time label and seek bar. Kind 1 treats it as
 * a result code, shows a matching centered toast and then hides the fragment's p2_wait view.
 * target is cast to Page2Fragment on both paths. Kind 0 touches the views only while the
 * fragment's player exists, is playing and holds the same item as the fragment's ringtone.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import app.audio.Page2Fragment;
import app.audio.PlayerHelper;
import app.model.Audio;
import app.model.AudioMultiItem;

import com.MivoNix.Toplatestfreeringtone.R;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AudioControlObserver<T> implements Observer {
    /**
     * Selects the branch in onChanged: 0 for position updates, 1 for result codes.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onChanged(Object t) {
        Integer num;
        String fileName = null;
        Toast makeText;
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // Any kind other than 0 or 1 ends in a NullPointerException.
                throw null;
            }
            num = (Integer) t;
            // Toasts appear only once the fragment is initialized; the wait view below is hidden
            // either way.
            if (((Page2Fragment) this.target).initialized) {
                // Codes 1, 2, 22 and 4 each show their own label followed by " OK".
                if (num != null && num.intValue() == 1) {
                    makeText = Toast.makeText(((Page2Fragment) this.target).getContext(),
                            ((Page2Fragment) this.target).getString(R.string.home_tab_one) + " OK", Toast.LENGTH_SHORT);
                    makeText.setGravity(Gravity.CENTER, 0, 0);
                    makeText.show();
                } else if (num != null && num.intValue() == 2) {
                    makeText = Toast.makeText(((Page2Fragment) this.target).getContext(),
                            ((Page2Fragment) this.target).getString(R.string.audio_rt_notification) + " OK",
                            Toast.LENGTH_SHORT);
                    makeText.setGravity(Gravity.CENTER, 0, 0);
                    makeText.show();
                } else if (num != null && num.intValue() == 22) {
                    makeText = Toast.makeText(((Page2Fragment) this.target).getContext(),
                            ((Page2Fragment) this.target).getString(R.string.audio_rt_contacts) + " OK", Toast.LENGTH_SHORT);
                    makeText.setGravity(Gravity.CENTER, 0, 0);
                    makeText.show();
                } else if (num != null && num.intValue() == 4) {
                    makeText = Toast.makeText(((Page2Fragment) this.target).getContext(),
                            ((Page2Fragment) this.target).getString(R.string.audio_rt_alarm) + " OK", Toast.LENGTH_SHORT);
                    makeText.setGravity(Gravity.CENTER, 0, 0);
                    makeText.show();
                } else if (num != null && num.intValue() == 1111) {
                    StringBuilder stringBuilder = new StringBuilder();
                    Context context = ((Page2Fragment) this.target).getContext();
                    File externalFilesDir;
                    String absolutePath;
                    // A missing context or an unavailable external music directory leaves
                    // absolutePath null, which StringBuilder appends as the text "null".
                    if (context != null
                            && (externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)) != null) {
                        absolutePath = externalFilesDir.getAbsolutePath();
                    } else {
                        absolutePath = null;
                    }
                    stringBuilder.append(absolutePath).append("/audio/");
                    // The file name comes from the fragment's ringtone: an audio path
                    // /a/b/tone.mp3 makes the toast end with /audio/tone.mp3, a path with no slash
                    // is used whole, and a null anywhere along the chain shows "null".
                    AudioMultiItem ringtone = ((Page2Fragment) this.target).ringtone;
                    if (ringtone != null) {
                        Audio audio = ringtone.audio;
                        if (audio != null) {
                            String path = audio.path;
                            if (path != null) {
                                // File name part of the audio path.
                                fileName = StringsKt.substringAfterLast(path, "/", path);
                            }
                        }
                    }
                    stringBuilder.append(String.valueOf(fileName));
                    makeText = Toast.makeText(((Page2Fragment) this.target).getContext(),
                            ((Page2Fragment) this.target).getString(R.string.photo_save_path) + stringBuilder.toString(),
                            Toast.LENGTH_LONG);
                    makeText.setGravity(Gravity.CENTER, 0, 0);
                    makeText.show();
                } else if (num == null || num.intValue() != 3333) {
                    makeText = Toast.makeText(((Page2Fragment) this.target).getContext(), "error", Toast.LENGTH_SHORT);
                    makeText.show();
                }
            }
            RelativeLayout relativeLayout = (RelativeLayout) ((Page2Fragment) this.target).findCachedViewById(R.id.p2_wait);
            Intrinsics.checkNotNullExpressionValue(relativeLayout, "p2_wait");
            // 8 is View.GONE, so the wait overlay is hidden whatever the code was.
            relativeLayout.setVisibility(8);
            return;
        }
        num = (Integer) t;
        PlayerHelper playerHelper = ((Page2Fragment) this.target).playerModel;
        if (playerHelper != null) {
            MediaPlayer mediaPlayer = playerHelper.mediaPlayer;
            // Skips the update when there is no player, when the player holds a different item
            // than the fragment's ringtone, or when it is not playing.
            if (!(mediaPlayer == null || !Intrinsics.areEqual(((Page2Fragment) this.target).ringtone, playerHelper.currentItem)
                    || !mediaPlayer.isPlaying())) {
                AppCompatTextView appCompatTextView = (AppCompatTextView) ((Page2Fragment) this.target).findCachedViewById(
                        R.id.play_currtime);
                Intrinsics.checkNotNullExpressionValue(appCompatTextView, "play_currtime");
                // SimpleDateFormat formats the Number as milliseconds since the epoch.
                appCompatTextView.setText(((Page2Fragment) this.target).timeFormat.format(num));
                AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) ((Page2Fragment) this.target).findCachedViewById(
                        R.id.play_seek);
                Intrinsics.checkNotNullExpressionValue(appCompatSeekBar, "play_seek");
                // Guards the unboxing on the next line.
                Intrinsics.checkNotNullExpressionValue(num, "it");
                appCompatSeekBar.setProgress(num.intValue());
            }
        }
    }

    public AudioControlObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
