// Stand-in for kotlin.jvm.functions.Function2 (minified name j.h.a.c_2): invoke hands on to c.
package j.h.a;

import j.f.j.a.h_2;
import kotlin.jvm.functions.Function2;

public interface c_2<P1, P2, R> extends Function2<P1, P2, R> {
    Object c(Object p1, Object p2);

    @Override
    @SuppressWarnings("unchecked")
    default R invoke(P1 p1, P2 p2) {
        return (R) c(h_2.wrapScope(p1), h_2.wrapCompletion(p2));
    }
}
