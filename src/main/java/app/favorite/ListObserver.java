/*
 * Observer that hands each emitted list to a FavLoadCoroutine started through c.d.b.b.a.C.
 */
package app.favorite;

import g.a.p0;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ListObserver<T> implements Observer {
    public final FavViewModel owner;

    @Override
    public void onChanged(Object value) {
        // The emitted value must be a List; anything else fails this cast with a
        // ClassCastException before any coroutine starts.
        List list = (List)value;
        // Every emission starts a new FavLoadCoroutine with that list, on the main thread.
        c.d.b.b.a.C(p0.e, Dispatchers.getMain(), null, (scope, completion) -> new FavLoadCoroutine(this, list).invoke((CoroutineScope) scope, (Continuation) completion), 2, null);
    }

    public ListObserver(FavViewModel owner) {
        this.owner = owner;
    }
}
