// Stand-in for kotlin.coroutines.Continuation (minified name j.f.d): only getContext, which h_2 and its completion wrapper hand on to the real continuation.
package j.f;

import kotlin.coroutines.CoroutineContext;

public interface d<T> {
    CoroutineContext getContext();
}
