// Stand-in for the coroutine helpers (minified name c.d.b.b.a): ResultKt.throwOnFailure, BuildersKt.launch, CoroutineScopeKt.cancel.
package c.d.b.b;

import java.util.concurrent.CancellationException;
import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Forwards to kotlinx; C ignores mask bit 1, which Kotlin's default-argument bridge uses to
 * replace the context.
 */
public final class a {
    private a() {
    }

    public static void V(Object result) {
        ResultKt.throwOnFailure(result);
    }

    @SuppressWarnings("unchecked")
    public static Job C(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object unused) {
        return BuildersKt.launch(scope, context, (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    public static void c(CoroutineScope scope, CancellationException cause, int mask) {
        CoroutineScopeKt.cancel(scope, cause);
    }
}
