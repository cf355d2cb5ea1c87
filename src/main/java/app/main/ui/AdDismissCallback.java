package app.main.ui;

import android.view.View;

import c.d.b.a.a.k_2;

import com.MivoNix.Toplatestfreeringtone.R;

/**
 * Both overrides only hide the host activity's wait view, so either callback path leaves the
 * screen usable.
 */
public final class AdDismissCallback extends k_2 {
    public final InterstitialAdLoader host;

    public AdDismissCallback(final InterstitialAdLoader host) {
        this.host = host;
    }

    @Override
    public void b(final c.d.b.a.a.a ad) {
        j.h.b.d.d(ad, "p0");
        final View wait = this.host.activity.findCachedView(R.id.wait);
        j.h.b.d.c(wait, "wait");
        wait.setVisibility(View.GONE);
    }

    @Override
    public void a() {
        View viewById = this.host.activity.findCachedView(R.id.wait);
        j.h.b.d.c(viewById, "wait");
        viewById.setVisibility(View.GONE);
    }
}
