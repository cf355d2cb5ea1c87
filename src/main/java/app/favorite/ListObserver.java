package app.favorite;

import g.a.f0;
import g.a.p0;

import i.p.r;

import java.util.List;

/**
 * Loads favourites for owner each time a new list is observed.
 */
public final class ListObserver<T> implements r {
    public final FavViewModel owner;

    @Override
    public void a(Object value) {
        // The observed value is cast to a raw List.
        List list = (List)value;
        // Every emission starts a new FavLoadCoroutine with that list.
        c.d.b.b.a.C(p0.e, f0.b_3, null, new FavLoadCoroutine(this, list, null), 2, null);
    }

    public ListObserver(FavViewModel owner) {
        this.owner = owner;
    }
}
