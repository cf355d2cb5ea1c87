/*
 * Contract for reading and writing two stores of audio records: one is bulk-inserted, cleared and
 * searched, the other is changed one record at a time and can be observed.
 */
package app.audio.repository;

import androidx.lifecycle.LiveData;

import app.model.Audio;
import app.model.DefaultAudio;

import java.util.List;

public interface AudioDao {
    List<Long> insertAudio(List<Audio> list);

    void insertCollect(DefaultAudio DefaultAudio);

    void deleteCollect(String id);

    int clearAudio();

    List<Audio> getAllAudio();

    LiveData<List<DefaultAudio>> observeCollect();

    List<Audio> searchAudio(String title);

    String findCollectId(String id);
}
