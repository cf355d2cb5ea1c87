// Stand-in for kotlinx.coroutines.GlobalScope (minified name g.a.p0): e is GlobalScope.INSTANCE.
package g.a;

import kotlinx.coroutines.GlobalScope;

public final class p0 {
    public static final GlobalScope e = GlobalScope.INSTANCE;

    private p0() {
    }
}
