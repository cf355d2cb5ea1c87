/*
 * Screen-level state for audio features, kept alive across configuration changes by
 * AndroidViewModel. The permission helper, player and ringtone saver are each created on the first
 * getter call and cached in their fields. The repository is built on the same cached player.
 * Database work goes through the static MyDatabase.instance and quietly does nothing when it is
 * absent. onCleared releases the player only if a getter created one.
 */
package app.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.audio.PlayerHelper;
import app.audio.RingtoneSaver;
import app.audio.repository.AudioDao;
import app.model.AudioMultiItem;

import com.MivoNix.Toplatestfreeringtone.common.MyDatabase;

import java.util.List;

public final class AudioViewModel extends AndroidViewModel {
    public Application application;
    public PlayerHelper player;

    public List<AudioMultiItem> audios;

    public RingtoneSaver repository;

    public PermissionHelper permissionHelper;

    /**
     * Does nothing when the shared database or its DAO is null, so a delete made before the
     * database exists is dropped without an error.
     */
    public final void deleteAudio(String id) {

        MyDatabase myDatabase = MyDatabase.instance;
        if (myDatabase != null) {
            AudioDao collectAudioDao = myDatabase.audioDao();
            if (collectAudioDao != null) {
                collectAudioDao.deleteCollect(id);
            }
        }

    }

    /**
     * Returns null rather than throwing when the database or DAO is missing, so callers must
     * handle null as well as whatever findCollectId itself returns.
     */
    public final String getAudioPath(String id) {

        MyDatabase myDatabase = MyDatabase.instance;
        if (myDatabase != null) {
            AudioDao collectAudioDao = myDatabase.audioDao();
            if (collectAudioDao != null) {
                return collectAudioDao.findCollectId(id);
            } else return null;
        } else return null;
    }

    /**
     * Created on first call and stored, so every later call returns the same helper together with
     * its saved permission, listener and dialog builder.
     */
    public final PermissionHelper getPermissionHelper() {
        PermissionHelper m_permissionHelper = this.permissionHelper;
        if (m_permissionHelper == null) {
            m_permissionHelper = new PermissionHelper();
        }
        return this.permissionHelper = m_permissionHelper;
    }

    /**
     * Built with the Application passed to the constructor, so the player is not tied to any
     * single activity.
     */
    public final PlayerHelper getPlayer() {
        PlayerHelper m_loc = this.player;
        if (m_loc == null) {
            m_loc = new PlayerHelper(this.application);
        }
        return this.player = m_loc;
    }

    public final RingtoneSaver getRepository() {
        RingtoneSaver m_loc = this.repository;
        if (m_loc == null) {
            // Goes through getPlayer so the repository and later callers share one
            // PlayerHelper.
            m_loc = new RingtoneSaver(this.application, this.getPlayer());
        }
        return this.repository = m_loc;
    }

    @Override
    protected void onCleared() {
        // A player is released only if getPlayer created one; no player is made here just to
        // release it.
        if (this.player != null) {
            this.player.release();
        }
    }

    public AudioViewModel(Application application) {
        super(application);
        this.application = application;
    }
}
