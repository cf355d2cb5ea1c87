/*
 * Rebuilds the view model's shared result list in place from database rows, wrapping each row as
 * an item of type 0, then publishes the list and cancels the scope it ran in.
 */
package app.favorite

import app.model.Audio
import app.model.AudioMultiItem
import app.model.DefaultAudio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class FavLoadCoroutine(
    private val observer: ListObserver<*>,
    private val audioBeans: List<DefaultAudio?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val viewModel = observer.owner
        val results = viewModel.results
        results.clear()
        for (audio in audioBeans) {
            results.add(AudioMultiItem(0, audio as Audio))
        }
        viewModel.resultLiveData.value = results
        scope.cancel()
    }
}
