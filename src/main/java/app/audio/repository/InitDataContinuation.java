/*
 * Performs the initial load of audio items. g reads every stored Audio through the state's DAO; if
 * any exist, it wraps each one in an AudioMultiItem created with 0 as its first argument and
 * publishes the list through resultLiveData. Otherwise it starts FetchNetDataCoroutine on the same
 * state. c and e each build a fresh instance that carries the same state and the given scope in
 * obj0, which g reads at its end.
 */
package app.audio.repository;

import app.model.Audio;
import app.model.AudioMultiItem;

import g.a.f0;
import g.a.p0;
import g.a.y;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

@j.f.j.a.e(c = "com.MivoNix.Toplatestfreeringtone.audiolist.AudioRepository$initData$1", f = "AudioRepository.kt", l = {}, m = "invokeSuspend")
public final class InitDataContinuation extends j.f.j.a.h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {
    public Object obj0;
    public final AudioListState state;
    public InitDataContinuation(AudioListState audioListState, j.f.d completion) {
        super(2, completion);
        this.state = audioListState;
    }
    @Override
    public final Object c(y scope, j.f.d<? super j.d> completion) {
        InitDataContinuation continuation = new InitDataContinuation(state, completion);
        continuation.obj0 = scope;
        j.d unit = j.d.a;
        continuation.g(unit);
        return unit;
    }
    @Override
    public final Object g(Object o) {
        c.d.b.b.a.V(o);
        AudioDao dao = state.repository;
        // A missing DAO and an empty table both lead to the else branch, because a null list is
        // replaced by an empty one.
        state.audioList = dao!=null?dao.getAllAudio():null;
        if(state.audioList==null) {
            state.audioList = new ArrayList<>();
        }
        if(state.audioList!= null && state.audioList.size()>0) {
            for(Audio audio:state.audioList) {
                // Items are appended, not replaced, so running g twice on the same state adds
                // every audio a second time.
                if(state.items!=null)state.items.add(new AudioMultiItem(0,audio));
            }
            state.resultLiveData.g(state.items);
        } else {
            // nothing stored yet: load the list in the background
            AudioListState state2 = state;
            c.d.b.b.a.C(p0.e, f0.b_3, null, (scope, completion) -> { new FetchNetDataCoroutine(state2).fetchNetData((CoroutineScope) scope); return j.d.a; }, 2, null);
        }
        // obj0 must hold a y here: c sets it before calling g, and e sets it from its value
        // argument.
        c.d.b.b.a.c(((y) obj0), null, 1);
        return j.d.a;
    }

    @Override
    public final j.f.d<j.d> e(Object value, j.f.d<?> completion) {
        j.h.b.d.d(completion, "completion");
        InitDataContinuation continuation = new InitDataContinuation(state, completion);
        continuation.obj0 = value;
        return (j.f.d<j.d>) (j.f.d) continuation;
    }
}
