/*
 * Deletes the fragment's current audio through its listViewModel. The chain of
 * fragment.currentBean, its audioId and fragment.listViewModel is followed, and deleteAudio runs
 * only if none of them is null. c and g do identical work: c uses the scope passed in, and g uses
 * the one stored in obj by e, which creates a new instance for the same fragment.
 */
package app.audio.repository;

import app.model.Audio;
import app.ui.AudioViewModel;

import g.a.y;

@j.f.j.a.e(c = "com.MivoNix.Toplatestfreeringtone.audiolist.FirstFragment$toFav$1", f = "FirstFragment.kt", l = {}, m = "invokeSuspend")
public final class ToFavContinuation extends j.f.j.a.h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {
    public Object obj;
    public final AudioListFragment fragment;

    @Override
    public final Object c(y scope, j.f.d<? super j.d> completion) {
        j.d unit = j.d.a;
        AudioListFragment fragment = this.fragment;
        completion.getContext();
        c.d.b.b.a.V(unit);
        // currentBean is read when the body runs, not when the instance is created, so it reflects
        // whatever the fragment holds at that moment.
        Audio currentBean = fragment.currentBean;
        if (currentBean != null) {
            String audioId = currentBean.audioId;
            if (audioId != null) {
                // This AudioViewModel is the app.ui class imported above, not the one in this
                // package, which has no deleteAudio.
                AudioViewModel listViewModel = fragment.listViewModel;
                if (listViewModel != null) {
                    listViewModel.deleteAudio(audioId);
                }
            }
        }
        c.d.b.b.a.c(scope, null, 1);
        return unit;
    }

    @Override
    public final Object g(Object o) {
        c.d.b.b.a.V(o);
        // obj is set only by e; an instance built directly through the constructor passes null
        // here.
        y scope = (y) obj;
        AudioListFragment fragment = this.fragment;
        Audio currentBean = fragment.currentBean;
        if (currentBean != null) {
            String audioId = currentBean.audioId;
            if (audioId != null) {
                AudioViewModel listViewModel = fragment.listViewModel;
                if (listViewModel != null) {
                    listViewModel.deleteAudio(audioId);
                }
            }
        }
        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }

    public ToFavContinuation(AudioListFragment fragment, j.f.d completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final j.f.d<j.d> e(Object value, j.f.d<?> completion) {
        j.h.b.d.d(completion, "completion");
        ToFavContinuation continuation = new ToFavContinuation(fragment, completion);
        continuation.obj = value;
        return (j.f.d<j.d>) (j.f.d) continuation;
    }
}
