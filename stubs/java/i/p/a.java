// Stand-in for androidx.lifecycle.AndroidViewModel (minified name i.p.a).
package i.p;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;

public abstract class a extends AndroidViewModel {
    public a(Application application) {
        super(application);
    }
}
