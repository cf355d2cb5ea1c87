/*
 * Deletes the given Audio by its audioId through the search fragment's listViewModel inside a
 * coroutine body. e builds a fresh instance with the same bean and fragment and keeps the scope
 * value in result. c takes the scope as an argument and g reads it from result. Both then delete,
 * pass the scope to c.d.b.b.a.c and return j.d.a.
 */
package app.search;

import app.model.Audio;
import app.ui.AudioViewModel;

import g.a.y;

@j.f.j.a.e(c = "com.MivoNix.Toplatestfreeringtone.ser.SFragment$toFav$1$1", f = "SFragment.kt", l = {}, m = "invokeSuspend")
public final class ToFavCoroutine extends j.f.j.a.h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {

    public Object result;
    public final Audio bean;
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
        AudioViewModel listViewModel = fragment.listViewModel;
        // With no listViewModel the bean is not touched and the body finishes without deleting.
        if (listViewModel != null)
            listViewModel.deleteAudio(bean.audioId);
        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }


    public ToFavCoroutine(Audio bean, j.f.d completion, SearchFragment fragment) {
        super(2, completion);
        this.bean = bean;
        this.fragment = fragment;
    }

    @Override
    public final j.f.d<j.d> e(Object value, j.f.d<?> completion) {
        j.h.b.d.d(completion, "completion");
        ToFavCoroutine coroutine = new ToFavCoroutine(bean,completion,fragment);
        coroutine.result = value;
        return (j.f.d<j.d>) (Object) coroutine;
    }

    @Override
    public final Object g(Object value) {
        c.d.b.b.a.V(value);
        y scope = (y) result;
        AudioViewModel listViewModel = fragment.listViewModel;
        if (listViewModel != null)
            listViewModel.deleteAudio(bean.audioId);
        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }
}
