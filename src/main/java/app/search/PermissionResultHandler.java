package app.search;

import app.audio.PlayerHelper;
import app.model.AudioMultiItem;
import app.ui.PermissionHelper.PermissionResultListener;

import java.util.List;

/**
 * Plays the chosen search result once permission has been granted.
 */
public final class PermissionResultHandler implements PermissionResultListener {
    public final SearchFragment fragment;
    public final j.h.b.g_2 callback;

    @Override
    public void onGranted(String[] permissions, int position) {
        j.h.b.d.d(permissions, "permissions");
        PlayerHelper audioViewModel = fragment.audioViewModel;
        if (audioViewModel != null) {
            // The playlist is replaced before play, so the chosen item is played within the
            // current audioList.
            audioViewModel.setPlaylist(fragment.audioList);
        }
        List<AudioMultiItem> audioList = fragment.audioList;
        if (audioList != null) {
            // The index is read from callback.e at grant time; a null entry ends the call without
            // playing.
            AudioMultiItem element = audioList.get(callback.e);
            if (element == null)
                return;
            PlayerHelper currentHelper = fragment.audioViewModel;
            if (currentHelper != null)
                currentHelper.play(element);
        }
    }



    public PermissionResultHandler(SearchFragment fragment, j.h.b.g_2 callback) {
        this.fragment = fragment;
        this.callback = callback;
    }
}
