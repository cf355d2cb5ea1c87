/*
 * Plays audio clips stored in the app's assets for a list of AudioMultiItem entries and reports
 * state to observers through three LiveData fields. Each item's audio.position acts as a state
 * flag: play sets it to 1 while the player prepares, the prepared listener or the progress handler
 * sets it to 2 once sound starts, and stopping, pausing or completion sets it back to 0. play is
 * the single entry point that either switches clips or toggles the current one, while playNext and
 * playPrevious move currentIndex and hand the chosen entry to play. While sound runs,
 * startProgress polls the player every 200 ms into positionData. All LiveData writes use value, so
 * calls belong on the main thread.
 */
package app.audio

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import app.model.AudioMultiItem
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Random

class PlayerHelper(@JvmField val context: Context) {
    @JvmField var mediaPlayer: MediaPlayer? = null
    @JvmField var playJob: Job? = null
    @JvmField var currentItem: AudioMultiItem? = null
    /**
     * Index of currentItem in playlist; it becomes -1 when play gets an item the list does not
     * hold, so a later playNext starts from 0.
     */
    private var currentIndex = 0
    private var playlist: List<AudioMultiItem> = ArrayList()

    private var playMode = 3
    private var modeTwo = 1
    private var modeThree = 2
    private var random: Random? = null

    /**
     * Receives an item entering state 1 or 2; stoppedData receives one set back to 0; positionData
     * receives the playback position in milliseconds.
     */
    @JvmField val currentItemData = MutableLiveData<AudioMultiItem?>()
    @JvmField val stoppedData = MutableLiveData<AudioMultiItem?>()
    @JvmField val positionData = MutableLiveData<Int?>()

    private var assetFileDescriptor: AssetFileDescriptor? = null
    private val assetManager = context.assets
    private val audioFocusHelper= AudioFocusHelper(this)


    /**
     * Bound to the looper of the thread that builds the helper; a resume posts to it after 200 ms
     * so that state 2 is published if the player is running by then.
     */
    private val progressHandler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            mediaPlayer?.let {
                if(it.isPlaying){
                    currentItem?.audio?.position=2
                    currentItemData.value = currentItem
                }
            }
        }
    }

    init {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                // An item tapped again while preparing is shown stopped and stays so.
                if (currentItem?.audio?.position != 1) return
                //准备完成后播放
                mediaPlayer?.start()
                currentItem?.audio?.position = 2
                currentItemData.value = currentItem
                startProgress()
            }
        })

        // On natural end the item is published as stopped; the progress job then ends by itself
        // because isPlaying turns false.
        mediaPlayer?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                currentItem?.audio?.position = 0
                stoppedData.value = currentItem
            }
        })

    }

    fun play(playBean: AudioMultiItem) {
        if (playBean != currentItem) {//切换歌曲，立即播放
            currentIndex = playlist.indexOf(playBean)
            val audioFocus= audioFocusHelper.requestFocus()

            if(audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                // reset returns the player to the idle state, the only state in which
                // setDataSource is accepted.
                mediaPlayer?.reset()
                try {
                    // The last clip's descriptor is closed: reset has let the player go of it.
                    assetFileDescriptor?.close()
                    assetFileDescriptor = assetManager.openFd(playBean.audio?.path!!) //打开assets包下的音乐文件
                } catch (e: Exception) {
                    // A failed open returns before any item state or currentItem is changed.
                    return
                }

                mediaPlayer?.setDataSource(
                    assetFileDescriptor!!.fileDescriptor,
                    assetFileDescriptor!!.startOffset,
                    assetFileDescriptor!!.declaredLength
                )//获取音乐的缓冲流
                // The new item is published as preparing and the old one as stopped before
                // currentItem is swapped, so observers see both changes.
                playBean.audio?.position = 1
                currentItemData.value = playBean
                currentItem?.audio?.position = 0
                if (currentItem != null) stoppedData.value = currentItem
                currentItem = playBean
                // Preparation runs asynchronously; onPrepared starts playback only if position is
                // still 1.
                mediaPlayer?.prepareAsync()
            }
        } else {
            // Same item again: state 2 pauses, state 1 cancels the pending start, state 0 resumes.
            if(playBean.audio?.position==2){
                playBean.audio?.position = 0
                stoppedData.value = playBean
                mediaPlayer?.pause()
                playJob?.cancel()
            }else if(playBean.audio?.position==1){//准备中，尚未播放
                playBean.audio?.position = 0
                stoppedData.value = playBean
            }
            else {
                playBean.audio?.position = 1
                currentItemData.value = playBean
                // Request audio focus for playback
                val audioFocus= audioFocusHelper.requestFocus()
                // Start playback.
                if(audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                    mediaPlayer?.start()
                    startProgress()

                }
                progressHandler.sendEmptyMessageDelayed(0,200)
            }
        }
    }

    fun playNext(circulate:Boolean = true) {
        // Example with three entries: from index 2 the index becomes 3, which exceeds lastIndex 2,
        // so it wraps to 0 when circulate is true and otherwise stops the current item.
        currentIndex++
        if (currentIndex > playlist.lastIndex) {
            if (circulate) {
                currentIndex = 0
            }else {
                currentItem?.audio?.position = 0
                stoppedData.value = currentItem
                return
            }
        }

        if (currentIndex < playlist.size){
            if(playlist[currentIndex].itemType!= 0){
                // Entries whose itemType is not 0 are skipped; wrapping stays allowed until index 0
                // has been checked, so the list wraps at most once and a list with no playable
                // entry ends instead of recursing forever.
                playNext(circulate && currentIndex != 0)
            }else{
                play(playlist[currentIndex])
            }
        }
    }

    fun playPrevious() {
        if (playMode == 0) { // 随机模式
            if (random == null) {
                random = Random()
            }
            // Random mode can pick the current index again.
            currentIndex = random!!.nextInt(playlist.size)
        } else {
            currentIndex--
            if (currentIndex < 0) {
                // Example: from index 0 the index becomes -1 and wraps to lastIndex.
                currentIndex = playlist.lastIndex
            }
        }
        if (currentIndex in 0 until playlist.size && playlist.size>0) {
            if(playlist[currentIndex].itemType!= 0){
                // Goes on only while some entry is playable; otherwise nothing plays.
                if (playlist.any { it.itemType == 0 }) playPrevious()
            }else{
                play(playlist[currentIndex])
            }
        }
    }

    fun pause() {
        // Acts only while sound is running and the item is in state 2; the progress job stops at
        // its next poll once isPlaying is false.
        if (mediaPlayer?.isPlaying == true) {
            currentItem?.audio?.position ?: return
            if(currentItem?.audio?.position==2){
                currentItem?.audio?.position = 0
                stoppedData.value = currentItem
                mediaPlayer?.pause()
            }
        }
    }

    fun setPlaylist(list: List<AudioMultiItem>?) {
        // A null list is ignored, and currentIndex is kept as it is.
        if (playlist != list && list != null) {
            playlist = list
        }
    }

    fun release() {
        // The native player goes with the view model that holds this helper.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun startProgress() {
        // At most one polling job runs; the previous one is cancelled first.
        playJob?.cancel()
        val player = mediaPlayer ?: return
        playJob = GlobalScope.launch(Dispatchers.Main) {
            // A player that is not yet running yields no job output; a later call restarts
            // polling.
            if (!player.isPlaying) {
                return@launch
            }
            positionData.value = player.currentPosition
            delay(200)
            while (true) {
                // Reads mediaPlayer afresh so that release, which nulls it, ends the loop, and a
                // failing isPlaying call also counts as stopped.
                val isPlaying = try {
                    mediaPlayer?.isPlaying ?: false
                } catch (e: Exception) {
                    false
                }
                if (!isPlaying) {
                    break
                }
                positionData.value = player.currentPosition
                delay(200)
            }
        }
    }

}
