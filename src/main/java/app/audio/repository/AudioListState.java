/*
 * Holds the shared state for loading the audio list: the DAO from MyDatabase.instance, an empty
 * live result holder, an empty item list to be filled, the app's assets and the names string
 * array. The DAO is null when no database instance exists at construction time, and audioList
 * stays null until something assigns it.
 */
package app.audio.repository;

import android.content.Context;
import android.content.res.AssetManager;

import app.model.Audio;
import app.model.AudioMultiItem;

import com.MivoNix.Toplatestfreeringtone.R;
import com.MivoNix.Toplatestfreeringtone.common.MyDatabase;

import i.p.q;

import java.util.ArrayList;
import java.util.List;

public final class AudioListState {
    public AudioDao repository;
    public q<List<AudioMultiItem>> resultLiveData;
    public List<AudioMultiItem> items;
    public String[] names;
    public AssetManager assets;
    public List<Audio> audioList;
    public AudioListState(Context context) {
        j.h.b.d.d(context, "context");
        MyDatabase myDb = MyDatabase.instance;
        repository = (myDb!=null?myDb.audioDao():null);
        resultLiveData = new q<>();
        items = new ArrayList<>();
        assets = context.getAssets();
        String[] arr = context.getResources().getStringArray(R.array.names);
        j.h.b.d.c(arr, "context.resources.getStringArray(R.array.names)");
        names = arr;
    }

}
