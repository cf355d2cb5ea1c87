/*
 * Hides the host activity's wait view when an interstitial ad closes or fails to show. Both
 * callbacks do the same thing, so the wait view goes away whichever way the ad ends.
 */
package app.main.ui;

import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.MivoNix.Toplatestfreeringtone.R;

public final class AdDismissCallback extends FullScreenContentCallback {
    public final InterstitialAdLoader host;

    public AdDismissCallback(final InterstitialAdLoader host) {
        this.host = host;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError ad) {
        j.h.b.d.d(ad, "p0");
        // The view is found through the host's activity, so it is the same activity that loaded
        // the ad.
        final View wait = this.host.activity.findCachedView(R.id.wait);
        j.h.b.d.c(wait, "wait");
        wait.setVisibility(View.GONE);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        View viewById = this.host.activity.findCachedView(R.id.wait);
        j.h.b.d.c(viewById, "wait");
        viewById.setVisibility(View.GONE);
    }
}
