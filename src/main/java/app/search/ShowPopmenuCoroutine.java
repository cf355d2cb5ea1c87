/*
 * Coroutine body that opens a MenuPopupHelper shared through a Ref.ObjectRef. e builds a fresh
 * instance around the same holder and stores the scope value in result, which g reads back while c
 * takes the scope as its argument.
 */
package app.search;

import g.a.y;

import androidx.appcompat.view.menu.MenuPopupHelper;

/**
 * Shows the popup menu held in state.element. Both c and g do the same work.
 */
@j.f.j.a.e(c = "com.MivoNix.Toplatestfreeringtone.ser.SFragment$showPopmenu$1", f = "SFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowPopmenuCoroutine extends j.f.j.a.h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {
    public Object result;
    // The element is cast when the body runs, so it must hold a MenuPopupHelper by then; null
    // gives a NullPointerException and any other type a ClassCastException.
    public final kotlin.jvm.internal.Ref.ObjectRef state;

    @Override
    public final Object c(Object value, Object obj) {
        j.f.d completion = (j.f.d) obj;
        j.h.b.d.d(completion, "completion");
        kotlin.jvm.internal.Ref.ObjectRef state = this.state;
        completion.getContext();
        c.d.b.b.a.V(j.d.a);
        y scope = (y) value;
        ((MenuPopupHelper) state.element).show();
        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }


    public ShowPopmenuCoroutine(kotlin.jvm.internal.Ref.ObjectRef state, j.f.d completion) {
        super(2, completion);
        this.state = state;

    }

    @Override
    public final j.f.d<j.d> e(Object value, j.f.d<?> completion) {
        j.h.b.d.d(completion, "completion");
        ShowPopmenuCoroutine coroutine = new ShowPopmenuCoroutine(state,completion);
        coroutine.result = value;
        return (j.f.d<j.d>) (Object) coroutine;
    }

    @Override
    public final Object g(Object value) {
        c.d.b.b.a.V(value);
        y scope = (y) result;
        ((MenuPopupHelper) state.element).show();
        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }
}
