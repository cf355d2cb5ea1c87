/*
 * Builds the audio catalogue from the bundled files under the data asset folder. Each file's
 * duration comes from a briefly prepared MediaPlayer, and its name is taken from state.names by
 * position. The list is posted to the UI wrapped as AudioMultiItem entries and then replaces the
 * repository's stored audio. The state's list is dropped and the caller's scope is cancelled at
 * the end.
 */
package app.audio.repository

import android.media.MediaPlayer
import app.model.Audio
import app.model.AudioMultiItem
import com.MivoNix.Toplatestfreeringtone.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class FetchNetDataCoroutine(
        private val state: AudioListState
) {
    fun fetchNetData(scope: CoroutineScope){
        MainActivity.isActivityActive
        (state.assets.list("data") as Array<String>).forEachIndexed { i, string ->
            val activity = MainActivity.isActivityActive
            val assetFileDescriptor = state.assets.openFd("data/$string")

            // A prepared player is only needed to read the clip's duration
            val mp = MediaPlayer().apply {
                reset()
                setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.declaredLength)
                prepare()
            }

            // Index i pairs each asset with state.names[i], so names needs at least as many
            // entries as the data folder has files, or this lookup throws.
            state.audioList?.add(Audio(
                    "data/$string",
                    state.names[i],
                    0,
                    mp.duration,
                    assetFileDescriptor.length,
                    "data/$string", null, 0, 192
            ))

            mp.release()
            assetFileDescriptor.close()
        }

        // The !! requires audioList to be set before the call; it is nulled at the end, so a
        // second run needs a fresh list.
        state.audioList!!.forEach { audio ->
            state.items?.add(AudioMultiItem(0, audio))
        }
        // This runs on the IO dispatcher, so the list is posted to the main thread.
        state.resultLiveData.postValue(state.items)

        // Stored audio is replaced wholesale: cleared first, then the new list inserted, before
        // that list is released.
        state.repository?.clearAudio()
        state.repository?.insertAudio(state.audioList)
        state.audioList?.clear()
        state.audioList = null
        scope.cancel()
    }
}
