// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda (minified name j.f.j.a.h_2): create and invokeSuspend hand on to the subclass's e and g.
package j.f.j.a;

import g.a.y;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

/**
 * Bridges Kotlin's coroutine types and the y and j.f.d forms. Scopes and completions are wrapped
 * before reaching e or c, and the constructor unwraps a Completion so SuspendLambda holds the
 * original continuation.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class h_2 extends SuspendLambda implements j.f.d {
    public h_2(int arity, j.f.d<?> completion) {
        super(arity, completion instanceof Completion ? ((Completion) completion).completion : (Continuation) completion);
    }

    // create
    public abstract j.f.d<j.d> e(Object value, j.f.d<?> completion);

    // invokeSuspend
    public abstract Object g(Object result);

    // invoke: a subclass overrides one of the two forms of c; each form here calls the other.
    public Object c(Object p1, Object p2) {
        return c(wrapScope(p1), (j.f.d<? super j.d>) wrapCompletion(p2));
    }

    public Object c(y p1, j.f.d<? super j.d> p2) {
        return c((Object) p1, (Object) p2);
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) e(wrapScope(value), wrapCompletion(completion));
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return g(result);
    }

    public static y wrapScope(Object scope) {
        return scope == null || scope instanceof y ? (y) scope : new Scope((CoroutineScope) scope);
    }

    public static j.f.d<?> wrapCompletion(Object completion) {
        return completion == null || completion instanceof j.f.d ? (j.f.d<?>) completion : new Completion((Continuation<Object>) completion);
    }

    private static final class Scope implements y {
        final CoroutineScope scope;

        Scope(CoroutineScope scope) {
            this.scope = scope;
        }

        @Override
        public CoroutineContext getCoroutineContext() {
            return scope.getCoroutineContext();
        }
    }

    private static final class Completion implements j.f.d<Object> {
        final Continuation<Object> completion;

        Completion(Continuation<Object> completion) {
            this.completion = completion;
        }

        @Override
        public CoroutineContext getContext() {
            return completion.getContext();
        }
    }
}
