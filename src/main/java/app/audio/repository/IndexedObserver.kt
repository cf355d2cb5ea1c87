/*
 * Redraws the adapter row holding the AudioMultiItem emitted by player LiveData, with index 0 for
 * the current item and 1 for stopped playback. Both branches do the same work, and each skips when
 * the fragment has no adapter or the adapter has no rows.
 */
package app.audio.repository

import androidx.lifecycle.Observer
import app.model.AudioMultiItem

class IndexedObserver<T>(private val index: Int, private val fragment: AudioListFragment) : Observer<T> {

  override fun onChanged(value: T) {
    when (index) {
      0 -> {
        val data = value as AudioMultiItem
        val adapter = fragment.adapter

        if (adapter == null || adapter.itemCount <= 0) {
          return
        }
        adapter.notifyItemChanged(adapter.data.indexOf(data), data); // refresh the changed item
      }
      1 -> {
        val data = value as AudioMultiItem
        val adapter = fragment.adapter

        if (adapter == null || adapter.itemCount <= 0) {
          return
        }
        adapter.notifyItemChanged(adapter.data.indexOf(data), data); // refresh the changed item
      }
      else -> throw NullPointerException()
    }
  }
}
