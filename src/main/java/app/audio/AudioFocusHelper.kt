/*
 * Requests and releases media audio focus for a PlayerHelper, using AudioFocusRequest on Android O
 * and later and the older stream-based call below that. The helper registers itself as the focus
 * listener. Any transient or permanent loss pauses the player and gives focus back, so
 * requestFocus must be called again before playback resumes.
 */
package app.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

class AudioFocusHelper(private var playerHelper: PlayerHelper) : AudioManager.OnAudioFocusChangeListener {

    /**
     * Assigned only on O and later. The older branches never read these fields, so they stay
     * uninitialized on older devices.
     */
    private lateinit var audioAttributes: AudioAttributes
    private lateinit var focusRequest: AudioFocusRequest
    private val audioManager = playerHelper.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    var focusResult: Int = 0
        private set
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioAttributes =  AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(this)
                .build()
        }
    }

    fun abandonFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        } else {
            audioManager.abandonAudioFocus(this)
        }
    }

    /**
     * Returns the AudioManager result and also keeps it in focusResult. On O and later this can be
     * AUDIOFOCUS_REQUEST_DELAYED, because the request accepts delayed gain.
     */
    fun requestFocus(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusResult = audioManager.requestAudioFocus(focusRequest)
            focusResult
        } else {
            @Suppress("DEPRECATION")
            focusResult =  audioManager.requestAudioFocus(
                this,
               AudioManager.STREAM_MUSIC,
               AudioManager.AUDIOFOCUS_GAIN
            )
            focusResult
        }
    }

    /**
     * Ducking is not used here: a CAN_DUCK loss pauses playback just like a full loss.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            playerHelper.pause()
            abandonFocus()
        }
    }

}
