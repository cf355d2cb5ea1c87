/*
 * Once permissions are granted, loads the search fragment's audioList into its player and plays
 * the entry at the tapped position.
 */
package app.search;

import app.audio.PlayerHelper;
import app.model.AudioMultiItem;
import app.ui.PermissionHelper.PermissionResultListener;

import java.util.List;

public final class PermissionResultHandler implements PermissionResultListener {
    public final SearchFragment fragment;
    public final kotlin.jvm.internal.Ref.IntRef tappedPosition;

    @Override
    public void onGranted(String[] permissions, int requestCode) {
        j.h.b.d.d(permissions, "permissions");
        PlayerHelper player = fragment.player;
        if (player != null) {
            // setPlaylist receives audioList even when it is null; the play step below checks the
            // list for null on its own.
            player.setPlaylist(fragment.audioList);
        }
        List<AudioMultiItem> audioList = fragment.audioList;
        // A tapped index outside the list makes get throw IndexOutOfBoundsException under the List
        // contract.
        if (audioList != null) {
            // The index is read at grant time; a null entry ends the call without
            // playing.
            AudioMultiItem element = audioList.get(tappedPosition.element);
            if (element == null)
                return;
            PlayerHelper currentHelper = fragment.player;
            if (currentHelper != null)
                currentHelper.play(element);
        }
    }



    public PermissionResultHandler(SearchFragment fragment, kotlin.jvm.internal.Ref.IntRef tappedPosition) {
        this.fragment = fragment;
        this.tappedPosition = tappedPosition;
    }
}
