/*
 * Removes the fragment's selected audio from the favourites view model inside a coroutine body. e
 * builds a fresh instance bound to a completion and keeps the scope value in result. g reads the
 * scope back from result, while c takes it as its first argument. Both then run the same steps:
 * set skipNextUpdate, delete by audioId, pass the scope to c.d.b.b.a.c and return j.d.a.
 */
package app.favorite;

import app.model.Audio;
import app.ui.AudioViewModel;

import g.a.y;

import j.f.j.a.h_2;

@j.f.j.a.e(c = "com.MivoNix.Toplatestfreeringtone.fav.FavFragment$toFav$1", f = "FavFragment.kt", l = {}, m = "invokeSuspend")
public final class FavToFavCoroutine extends h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {

    // Fragment whose favViewModel, selectedBean and skipNextUpdate the body reads and writes; it
    // is carried into every instance e builds.
    public final FavoriteListFragment fragment;

    @Override
    public final Object c(Object value, Object obj) {
        j.f.d completion = (j.f.d) obj;
        j.h.b.d.d(completion, "completion");
        FavoriteListFragment fragment = this.fragment;
        completion.getContext();
        c.d.b.b.a.V(j.d.a);
        y scope = (y) value;
        // Set first, even when favViewModel is null and nothing gets deleted.
        fragment.skipNextUpdate = true;
        AudioViewModel favViewModel = fragment.favViewModel;
        if (favViewModel != null) {
            Audio selectedBean;
            if ((selectedBean = fragment.selectedBean) != null) {
                favViewModel.deleteAudio(selectedBean.audioId);
            } else {
                // A null selectedBean never reaches deleteAudio; the call ends with an exception
                // instead, after skipNextUpdate was already set.
                j.h.b.d.f("favBean");
                throw null;
            }
        }

        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }

    @Override
    public final Object g(Object value) {
        c.d.b.b.a.V(value);
        y scope = (y) result;
        FavoriteListFragment fragment = this.fragment;
        fragment.skipNextUpdate = true;
        AudioViewModel favViewModel = fragment.favViewModel;
        if (favViewModel != null) {
            Audio selectedBean;
            if ((selectedBean = fragment.selectedBean) != null) {
                favViewModel.deleteAudio(selectedBean.audioId);
            } else {
                j.h.b.d.f("favBean");
                throw null;
            }
        }

        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }


    public FavToFavCoroutine(FavoriteListFragment fragment, j.f.d completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final j.f.d<j.d> e(Object value, j.f.d<?> completion) {
        j.h.b.d.d(completion, "completion");
        FavToFavCoroutine coroutine = new FavToFavCoroutine(fragment, completion);
        // Kept here because g takes no scope argument and reads it back from this field.
        coroutine.result = value;
        return (j.f.d<j.d>) (Object) coroutine;
    }

    public Object result;
}
