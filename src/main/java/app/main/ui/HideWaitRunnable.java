/*
 * Hides the activity's wait view and then sets MainActivity.isActivityActive to false. It does
 * neither if the view is not found.
 */
package app.main.ui;

import android.view.View;

import com.MivoNix.Toplatestfreeringtone.R;
import com.MivoNix.Toplatestfreeringtone.main.MainActivity;

public final class HideWaitRunnable implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        final View findCachedView = this.activity.findCachedView(R.id.wait);
        if (findCachedView != null) {
            final View wait = this.activity.findCachedView(R.id.wait);
            j.h.b.d.c(wait, "wait");
            wait.setVisibility(View.GONE);
            // Once this flag is false, InterstitialAdLoader.onAdLoaded stores a newly loaded ad
            // without showing it.
            MainActivity.isActivityActive = false;
        }
    }

    public HideWaitRunnable(final MainActivity activity) {
        this.activity = activity;
    }
}
