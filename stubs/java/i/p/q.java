// Stand-in for androidx.lifecycle.MutableLiveData (minified name i.p.q): g hands on to postValue.
package i.p;

import androidx.lifecycle.MutableLiveData;

public class q<T> extends MutableLiveData<T> {
    public void g(T value) {
        postValue(value);
    }
}
