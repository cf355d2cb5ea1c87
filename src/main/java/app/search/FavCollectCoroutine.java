/*
 * Stores a copy of an Audio as a collect entry through the database's AudioDao inside a coroutine
 * body. e builds a fresh instance with the same bean and fragment and keeps the scope value in
 * result. c takes the scope as its first argument and g reads it from result. Both then do the
 * same insert before passing the scope to c.d.b.b.a.c and returning j.d.a.
 */
package app.search;

import app.model.Audio;
import app.model.DefaultAudio;
import app.audio.repository.AudioDao;

import com.MivoNix.Toplatestfreeringtone.common.MyDatabase;

import g.a.y;

@j.f.j.a.e(c = "com.MivoNix.Toplatestfreeringtone.ser.SFragment$toFav$1$2", f = "SFragment.kt", l = {}, m = "invokeSuspend")
public final class FavCollectCoroutine extends j.f.j.a.h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {

    public Object result;
    public final Audio bean;
    // Only its listViewModel is read, and only as a gate: with no list view model nothing is
    // inserted and the remaining steps still run.
    public final SearchFragment fragment;

    @Override
    public final Object c(Object value, Object obj) {
        j.f.d completion = (j.f.d) obj;
        j.h.b.d.d(completion, "completion");
        Audio bean = this.bean;
        SearchFragment fragment = this.fragment;
        completion.getContext();
        c.d.b.b.a.V(j.d.a);
        y scope = (y) value;
        if (fragment.listViewModel != null) {
            // Copies id, title, length, dateAdded and path from the bean; the third argument is 0
            // rather than a value taken from the bean.
            DefaultAudio collectBean = new DefaultAudio(bean.audioId, bean.title,0, bean.length, bean.dateAdded, bean.path, null, 0, 192);
            j.h.b.d.d(collectBean, "collectBean");
            MyDatabase databaseInstance = MyDatabase.instance;
            // With no database instance or no DAO the insert is skipped silently, and the scope is
            // still passed on and j.d.a returned.
            if (databaseInstance !=null) {
                AudioDao audioDao = databaseInstance.audioDao();
                if (audioDao != null) {
                    audioDao.insertCollect(collectBean);
                }
            }
        }

        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }


    public FavCollectCoroutine(Audio bean, j.f.d completion, SearchFragment fragment) {
        super(2, completion);
        this.bean = bean;
        this.fragment = fragment;
    }

    @Override
    public final j.f.d<j.d> e(Object value, j.f.d<?> completion) {
        j.h.b.d.d(completion, "completion");
        FavCollectCoroutine coroutine = new FavCollectCoroutine(bean, completion, fragment);
        coroutine.result = value;
        return (j.f.d<j.d>) (Object) coroutine;
    }

    @Override
    public final Object g(Object value) {
        c.d.b.b.a.V(value);
        y scope = (y) result;
        if (fragment.listViewModel != null) {
            DefaultAudio collectBean = new DefaultAudio(bean.audioId, bean.title, 0, bean.length, bean.dateAdded, bean.path, null, 0, 192);
            j.h.b.d.d(collectBean, "collectBean");
            MyDatabase databaseInstance = MyDatabase.instance;
            if (databaseInstance != null) {
                AudioDao audioDao = databaseInstance.audioDao();
                if (audioDao != null) {
                    audioDao.insertCollect(collectBean);
                }
            }
        }

        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }
}
