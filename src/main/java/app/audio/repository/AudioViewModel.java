/*
 * View model that keeps only its Application. resultLiveData and state start null and are never
 * set in this class, so code that uses them has to assign them first.
 */
package app.audio.repository;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.model.AudioMultiItem;

import i.p.q;

import java.util.List;

public final class AudioViewModel extends AndroidViewModel {
    public Application application;
    public q<List<AudioMultiItem>> resultLiveData;
    public AudioListState state;
    public AudioViewModel(Application app) {
        super(app);
        j.h.b.d.d(app, "application");
        application = app;
    }
}
