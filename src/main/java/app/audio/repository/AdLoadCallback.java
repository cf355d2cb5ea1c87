/*
 * Handles both ways a full-screen ad can end, failing to show or being dismissed, with the same
 * steps. If the fragment reached through the AdLoader still has an activity, that activity is cast
 * to MainActivity and shows a message. In either case the fragment's interstitialAd is set to
 * null.
 */
package app.audio.repository;

import com.MivoNix.Toplatestfreeringtone.main.MainActivity;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdLoadCallback extends FullScreenContentCallback {

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        FragmentActivity host = outer.fragment.getActivity();
        // getActivity is null once the fragment is detached; the message is then skipped, but the
        // ad reference is still cleared.
        if(host!=null) {
            MainActivity activity = (MainActivity)host;
            activity.showMessage("Two", 0);
        }
        outer.fragment.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        FragmentActivity host = outer.fragment.getActivity();
        if(host!=null) {
            MainActivity activity = (MainActivity)host;
            activity.showMessage("Two", 0);
        }
        outer.fragment.interstitialAd = null;
    }

    public final AudioListFragment.AdLoader outer;
    public AdLoadCallback(final AudioListFragment.AdLoader loader) {
        this.outer = loader;
    }


}
