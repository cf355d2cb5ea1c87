/*
 * Runs one audio search for a key and publishes the matches as AudioMultiItem entries through
 * SerViewModel. Whatever the lookup gives, null included, replaces viewModel.beans. results and
 * resultLiveData change only when that list is non-empty and the key still equals
 * viewModel.latestKey. e builds a fresh instance for the same view model and key, keeping the
 * scope value in result. c takes the scope as an argument and g reads it from result, and both run
 * the same steps.
 */
package app.search;

import app.model.Audio;
import app.model.AudioMultiItem;
import app.audio.repository.AudioDao;

import com.MivoNix.Toplatestfreeringtone.common.MyDatabase;

import g.a.y;

import java.util.ArrayList;
import java.util.List;

@j.f.j.a.e(c = "com.MivoNix.Toplatestfreeringtone.ser.SerViewModel$getKey$1", f = "SerViewModel.kt", l = {}, m = "invokeSuspend")
public final class GetKeyCoroutine extends j.f.j.a.h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {

    public Object result;
    public final SerViewModel viewModel;
    public final String key;

    @Override
    public final Object c(Object value, Object obj) {
        j.f.d completion = (j.f.d) obj;
        j.h.b.d.d(completion, "completion");
        SerViewModel viewModel = this.viewModel;
        String key = this.key;
        completion.getContext();
        c.d.b.b.a.V(j.d.a);
        y scope = (y) value;
        MyDatabase databaseInstance = MyDatabase.instance;
        AudioDao audioDao;
        // Stays null when the database instance or its DAO is missing, and that null is still
        // written to beans.
        List<Audio> list=null;
        if (databaseInstance != null && (audioDao = databaseInstance.audioDao()) != null) {
            list = audioDao.searchAudio(key);
        }
        // Written before the latestKey check, so beans can hold a superseded key's list, or null,
        // while results still show an earlier search.
        viewModel.beans = list;
        List<Audio> beans = list;
        // A null or empty search leaves results and resultLiveData as they were, so the last
        // non-empty results stay visible; so does a search for a key typed over since.
        if (beans != null && beans.size() > 0 && key.equals(viewModel.latestKey)) {
            // A new list for each search, filled through a local reference: the adapter shows the
            // list published last, and a search running at the same time sets the field anew.
            List<AudioMultiItem> results = viewModel.results = new ArrayList<>();
            for (Audio bean : beans) {
                // Each Audio is wrapped with type 0 in the DAO's order; three matches give a
                // published list of three items.
                results.add(new AudioMultiItem(0,bean));
            }
            viewModel.resultLiveData.g(results);
        }
        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }


    public GetKeyCoroutine(SerViewModel viewModel, String key, j.f.d completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.key = key;
    }

    @Override
    public final j.f.d<j.d> e(Object value, j.f.d<?> completion) {
        j.h.b.d.d(completion, "completion");
        GetKeyCoroutine coroutine = new GetKeyCoroutine(viewModel, key ,completion);
        coroutine.result = value;
        return (j.f.d<j.d>) (Object) coroutine;
    }

    @Override
    public final Object g(Object value) {
        c.d.b.b.a.V(value);
        y scope = (y) result;
        AudioDao audioDao;
        List<Audio> list=null;
        MyDatabase databaseInstance = MyDatabase.instance;
        if (databaseInstance != null && (audioDao = databaseInstance.audioDao()) != null) {
            list = audioDao.searchAudio(key);
        }
        viewModel.beans = list;
        List<Audio> beans = list;
        if (beans != null && beans.size() > 0 && key.equals(viewModel.latestKey)) {
            List<AudioMultiItem> results = viewModel.results = new ArrayList<>();
            for (Audio bean : beans) {
                results.add(new AudioMultiItem(0,bean));
            }
            viewModel.resultLiveData.g(results);
        }
        c.d.b.b.a.c(scope, null, 1);
        return j.d.a;
    }
}
