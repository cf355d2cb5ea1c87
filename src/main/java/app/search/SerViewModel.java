package app.search;

import app.model.Audio;
import app.model.AudioMultiItem;

import i.p.q;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Search state shared between SearchFragment and GetKeyCoroutine.
 */
public final class SerViewModel extends ViewModel {

    /**
     * null until the first search, and again after a search with no database.
     */
    public List<Audio> beans;
    public q<List<AudioMultiItem>> resultLiveData = new q<>();

    public List<AudioMultiItem> results = new ArrayList<>();

    /**
     * The key typed last; GetKeyCoroutine publishes only the results for it.
     */
    public volatile String latestKey;
}
