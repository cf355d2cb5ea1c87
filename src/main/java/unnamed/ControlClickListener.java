package unnamed;

import android.view.View;

import app.audio.Page2Fragment;
import app.audio.PlayerHelper;

import com.MivoNix.Toplatestfreeringtone.main.MainActivity;

/**
 * The player's buttons. Kinds 0 to 3 save as ringtone (1), notification (2), contact (22) and
 * alarm (4); 4 and 5 play the previous and next entry; 6 plays or pauses the ringtone shown; 7 goes
 * back as the back key does.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        Page2Fragment fragment = (Page2Fragment) this.owner;
        PlayerHelper player = fragment.playerModel;
        // Previous, next and play go through the list the screen counts in ("n/m"), which the row
        // tap that opened it set; otherwise only a list's play button sets the playlist.
        if (player != null && this.kind >= 4 && this.kind <= 6 && fragment.viewModel != null) {
            player.setPlaylist(fragment.viewModel.audios);
        }
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                // AudioControlObserver shows the save result only once this is set.
                fragment.initialized = true;
                fragment.requestStorageAccess(new int[]{1, 2, 22, 4}[this.kind]);
                return;
            case 4:
                if (player != null) {
                    player.playPrevious();
                }
                return;
            case 5:
                if (player != null) {
                    player.playNext(true);
                }
                return;
            case 6:
                if (player != null && fragment.ringtone != null) {
                    player.play(fragment.ringtone);
                }
                return;
            case 7:
                MainActivity activity = (MainActivity) fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
        }
        throw null;
    }

    public ControlClickListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }
}
