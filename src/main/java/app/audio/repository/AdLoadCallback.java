package app.audio.repository;

import app.audio.Page2Fragment;

import com.MivoNix.Toplatestfreeringtone.main.MainActivity;

import i.n.b.p;

public final class AdLoadCallback extends c.d.b.a.a.k_2 {

    @Override
    public void b(c.d.b.a.a.a adError) {
        p host = outer.fragment.h();
        if(host!=null) {
            MainActivity activity = (MainActivity)host;
            int pageIndex = Page2Fragment.pageIndex;
            activity.showMessage("Two", 0);
        }
        outer.fragment.interstitialAd = null;
    }

    @Override
    public void a() {
        p host = outer.fragment.h();
        if(host!=null) {
            MainActivity activity = (MainActivity)host;
            int pageIndex = Page2Fragment.pageIndex;
            activity.showMessage("Two", 0);
        }
        outer.fragment.interstitialAd = null;
    }

    public final AudioListFragment.AdLoader outer;
    public AdLoadCallback(final AudioListFragment.AdLoader loader) {
        this.outer = loader;
    }


}
