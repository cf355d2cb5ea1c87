/*
 * Saves one Audio into the collect table. When the fragment has a listViewModel, a DefaultAudio is
 * built from the audio's id, title, length, dateAdded and path and inserted through the DAO of
 * MyDatabase.instance. c and g run the same steps; c uses its scope argument directly, while g
 * uses obj, which only e sets on the fresh instance it creates with the same audio and fragment.
 */
package app.audio.repository;

import com.MivoNix.Toplatestfreeringtone.common.MyDatabase;

import app.model.Audio;
import app.model.DefaultAudio;

import g.a.y;

@j.f.j.a.e(c = "com.MivoNix.Toplatestfreeringtone.audiolist.FirstFragment$toFav$2$1", f = "FirstFragment.kt", l = {}, m = "invokeSuspend")
public final class ToFavCollectContinuation extends j.f.j.a.h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {
    public Object obj;
    public final Audio audio;
    public final AudioListFragment fragment;

    @Override
    public final Object c(y scope, j.f.d<? super j.d> completion) {
        j.d unit = j.d.a;
        Audio audio = this.audio;
        AudioListFragment fragment = this.fragment;
        completion.getContext();
        c.d.b.b.a.V(unit);
        // listViewModel is only checked and never used, so a fragment without one saves nothing.
        if(fragment.listViewModel!=null) {
            // Only id, title, length, dateAdded and path come from the audio; every other argument
            // is a fixed value.
            DefaultAudio collectBean = new DefaultAudio(audio.audioId, audio.title, 0, audio.length, audio.dateAdded, audio.path, null, 0, 192);
            MyDatabase db = MyDatabase.instance;
            // With no database instance or no DAO the insert is skipped, and no error is raised.
            if(db!=null) {
                AudioDao dao = db.audioDao();
                if(dao!=null) {
                    // insertCollect uses INSERT OR ABORT, so a row that conflicts with a stored
                    // key makes this call fail instead of overwriting.
                    dao.insertCollect(collectBean);
                }
            }
        }
        c.d.b.b.a.c(scope, null, 1);
        return unit;
    }
    public ToFavCollectContinuation(Audio ao, j.f.d continuation, AudioListFragment fragment) {
        super(2, continuation);
        this.audio = ao;
        this.fragment = fragment;
    }
    @Override
    public final Object g(Object o) {
        c.d.b.b.a.V(o);
        y scope = (y) obj;
        if(fragment.listViewModel!=null) {
            DefaultAudio collectBean = new DefaultAudio(audio.audioId, audio.title, 0, audio.length, audio.dateAdded, audio.path, null, 0, 192);
            MyDatabase db = MyDatabase.instance;
            if(db!=null) {
                AudioDao dao = db.audioDao();
                if(dao!=null) {
                    dao.insertCollect(collectBean);
                }
            }
        }
        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }
    @Override
    public final j.f.d<j.d> e(Object value, j.f.d<?> completion) {
        j.h.b.d.d(completion, "completion");
        ToFavCollectContinuation continuation = new ToFavCollectContinuation(audio, completion, fragment);
        continuation.obj = value;
        return (j.f.d<j.d>) (j.f.d) continuation;
    }
}
