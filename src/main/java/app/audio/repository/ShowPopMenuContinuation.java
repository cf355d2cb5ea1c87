/*
 * Shows a popup menu held in a Ref.ObjectRef. Both c and g cast popup.element to MenuPopupHelper,
 * call show, and then pass the scope to c.d.b.b.a.c. e copies the same ObjectRef into a new
 * instance and stores its value in obj0 for g, while c works directly on its argument and creates
 * no instance.
 */
package app.audio.repository;

import g.a.y;

import androidx.appcompat.view.menu.MenuPopupHelper;

@j.f.j.a.e(c = "com.MivoNix.Toplatestfreeringtone.audiolist.FirstFragment$showPopmenu$1", f = "FirstFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowPopMenuContinuation extends j.f.j.a.h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {
    public final kotlin.jvm.internal.Ref.ObjectRef popup;
    public Object obj0;
    public ShowPopMenuContinuation(kotlin.jvm.internal.Ref.ObjectRef pop, j.f.d completion) {
        super(2, completion);
        this.popup = pop;
    }
    @Override
    public final Object c(y value,
                          j.f.d<? super j.d> completion) {
        j.d unit = j.d.a;
        kotlin.jvm.internal.Ref.ObjectRef pop = this.popup;
        completion.getContext();
        // popup.element must be a MenuPopupHelper, or this cast throws ClassCastException. The same holds in g().
        c.d.b.b.a.V(unit);
        ((MenuPopupHelper)pop.element).show();
        c.d.b.b.a.c(value, null, 1);
        return unit;
    }
    @Override
    public final Object g(Object o) {
        c.d.b.b.a.V(o);
        // g reads its scope from obj0, so it needs an instance made by e; on an instance built
        // only through the constructor, obj0 is null.
        y obj = (y) obj0;
        ((MenuPopupHelper)popup.element).show();
        c.d.b.b.a.c(obj, null, 1);
        return j.d.a;
    }

    @Override
    public final j.f.d<j.d> e(Object value, j.f.d<?> completion) {
        j.h.b.d.d(completion, "completion");
        ShowPopMenuContinuation continuation = new ShowPopMenuContinuation(popup,completion);
        continuation.obj0 = value;
        return (j.f.d<j.d>) (j.f.d) continuation;
    }
}
