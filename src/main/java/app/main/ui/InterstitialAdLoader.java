package app.main.ui;

import android.view.View;

import c.d.b.a.a.l_2;

import com.MivoNix.Toplatestfreeringtone.R;
import com.MivoNix.Toplatestfreeringtone.main.MainActivity;

public final class InterstitialAdLoader implements c.d.b.a.a.w.c_2 {

    public final MainActivity activity;

    @Override
    public final void a(final c.d.b.a.a.w.b s) {
        c.d.b.a.a.e.a builder = new c.d.b.a.a.e.a();
        c.d.b.a.a.e colony = new c.d.b.a.a.e(builder);
        // The failure path clears activity.adManager so no old ad stays referenced, and it also
        // hides the wait view.
        c.d.b.a.a.y.a.a(activity, "ca-app-pub-0000000000000000/0000000000", colony, new c.d.b.a.a.y.b() {
            @Override
            public void a(final l_2 adError) {
                j.h.b.d.d(adError, "adError");
                activity.adManager = null;
                final View wait = InterstitialAdLoader.this.activity.findCachedView(R.id.wait);
                j.h.b.d.c(wait, "wait");
                wait.setVisibility(View.GONE);
            }

            @Override
            public void b(final Object o) {
                final c.d.b.a.a.y.a interstitialAd = (c.d.b.a.a.y.a) o;
                j.h.b.d.d(interstitialAd, "interstitialAd");
                // The ad is stored and given its dismiss callback before it is shown. It is shown
                // only while MainActivity.isActivityActive is still true.
                activity.adManager = interstitialAd;
                interstitialAd.b(new AdDismissCallback(InterstitialAdLoader.this));
                if (MainActivity.isActivityActive) {
                    final c.d.b.a.a.y.a adManager = activity.adManager;
                    if (adManager != null) {
                        adManager.d(InterstitialAdLoader.this.activity);
                    }
                }
            }
        });
    }

    public InterstitialAdLoader(final MainActivity activity) {
        this.activity = activity;
    }
}
