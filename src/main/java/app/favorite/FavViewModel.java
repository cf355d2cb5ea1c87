/*
 * Holds a list of AudioMultiItem and a q of the same element type, both created empty with the
 * view model.
 */
package app.favorite;

import app.model.AudioMultiItem;

import i.p.q;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public final class FavViewModel extends ViewModel {



    public q<List<AudioMultiItem>> resultLiveData = new q<>();
    public List<AudioMultiItem> results = new ArrayList<>();
}
