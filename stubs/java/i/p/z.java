// Stand-in for androidx.lifecycle.ViewModel (minified name i.p.z): onCleared hands on to a.
package i.p;

import androidx.lifecycle.ViewModel;

public abstract class z extends ViewModel {
    protected void a() {
    }

    @Override
    protected void onCleared() {
        a();
    }
}
