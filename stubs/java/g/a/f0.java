// Stand-in for kotlinx.coroutines.Dispatchers (minified name g.a.f0): b_3 is Dispatchers.getIO().
package g.a;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class f0 {
    public static final CoroutineDispatcher b_3 = Dispatchers.getIO();

    private f0() {
    }
}
