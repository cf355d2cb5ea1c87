/*
 * Handles a tap on a whole search-result row: the tapped item becomes the player's current item,
 * the shared view model receives the search list as its audios, and MainActivity.showMessage is
 * called.
 */
package app.search

import android.view.View
import app.model.AudioMultiItem
import com.MivoNix.Toplatestfreeringtone.main.MainActivity
import com.chad.library.adapter.base.BaseQuickAdapter

class ItemClickListener(private val owner: SearchFragment): BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val tempData: AudioMultiItem? = owner.adapter?.getItem(i) as AudioMultiItem?
        owner.player?.currentItemData?.value = tempData
        owner.listViewModel?.audios = null
        owner.listViewModel?.audios = owner.audioList
        (owner.activity as MainActivity).showMessage("Two", 0)
    }
}
