/*
 * Reacts to player LiveData changes by redrawing only the favourites row that holds the emitted
 * audio item, passing that item as the change payload.
 */
package app.favorite

import androidx.lifecycle.Observer
import app.model.AudioMultiItem

internal class AdapterRefreshObserver<T : Any?>(private val mode: Int, private val fragment: FavoriteListFragment) :
    Observer<T> {
    override fun onChanged(data: T?) {
        // The fragment registers mode 0 for the current item and mode 1 for the stopped item, and
        // both redraw the same way.
        when (mode) {
            0 -> {
                refresh(data)
            }
            1 -> {
                refresh(data)
            }
            else -> throw NullPointerException()
        }
    }


    fun refresh(data: T?) {
        val audio = data as AudioMultiItem?
        if (fragment.adapter?.data != null) {
            val adapter = fragment.adapter
            if (adapter != null) {
                // The row is found with indexOf, so it is located by equality with the items
                // already held in the adapter.
                val index = adapter.data?.indexOf(audio)
                adapter.notifyItemChanged(index!!, audio)
            }
        }
    }
}
