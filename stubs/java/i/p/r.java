// Stand-in for androidx.lifecycle.Observer (minified name i.p.r): onChanged hands on to a.
package i.p;

import androidx.lifecycle.Observer;

public interface r<T> extends Observer<T> {
    void a(T value);

    @Override
    default void onChanged(T value) {
        a(value);
    }
}
