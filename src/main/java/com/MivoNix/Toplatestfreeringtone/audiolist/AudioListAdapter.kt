package com.MivoNix.Toplatestfreeringtone.audiolist

import androidx.appcompat.widget.AppCompatImageView
import app.model.AudioMultiItem
import com.MivoNix.Toplatestfreeringtone.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat

/**
 * Rows of the ringtone list, the search results and the favourites: title, duration, a play
 * button whose icon follows audio.position (0 stopped, 1 loading, 2 playing) and a more button.
 */
class AudioListAdapter : BaseQuickAdapter<AudioMultiItem, BaseViewHolder>(R.layout.rtones_item) {
    private val timeFormat = SimpleDateFormat("mm:ss")

    override fun convert(holder: BaseViewHolder, item: AudioMultiItem?) {
        val audio = item?.audio
        holder.setText(R.id.rtones_item_name, audio?.title)
        holder.setText(R.id.rtones_item_time, timeFormat.format(audio?.length ?: 0))
        val icon = when (audio?.position) {
            1 -> R.drawable.player_loading
            2 -> R.drawable.player_pause
            else -> R.drawable.player_play
        }
        holder.getView<AppCompatImageView>(R.id.rtones_item_play).setImageResource(icon)
        holder.addOnClickListener(R.id.rtones_item_play)
        holder.addOnClickListener(R.id.rtones_item_next)
    }
}
