/*
 * Handles taps on the play and next buttons inside a search-result row. Every tap first stores its
 * adapter position in an IntRef that SearchFragment also passes to the PermissionResultHandler, so
 * the two share which row was hit. A play tap asks the fragment's PermissionHelper for
 * write-storage access, using that handler. A next tap records the row's audio and looks up its
 * path on the IO dispatcher. It then builds a popup menu whose clicks go to
 * SearchFragment.onMenuItemClick, and shows it from a separate coroutine.
 */
package app.search

import android.Manifest
import android.content.Context
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import com.MivoNix.Toplatestfreeringtone.R
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class ChildClickListener(
    private val owner: SearchFragment,
    private val tappedPosition: Ref.IntRef,
    private val resultHandlerRef: Ref.ObjectRef<Any>
): BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Written before the view check, so taps on any child view update the shared position.
        tappedPosition.element = position
        if (view != null && view.getId() === R.id.rtones_item_play) {
            // The cast throws if the holder contains anything else; SearchFragment fills it with a
            // PermissionResultHandler before this listener is attached.
            val resultHandler: PermissionResultHandler = resultHandlerRef.element as PermissionResultHandler
            owner.permissionHandler?.requestPermission(
                owner,
                SearchFragment.DEFAULT_VALUE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                resultHandler,
            )
        } else if (view != null && view.getId() === R.id.rtones_item_next) {
            // Indexes audioList by adapter position, which lines up only because SearchFragment
            // sets the adapter's data to this same list.
            owner.selectedAudio = owner.audioList.get(position).audio
            // The lookup runs on the IO dispatcher; the menu is built and shown on the main one,
            // and only while the fragment is still attached.
            GlobalScope.launch(Dispatchers.IO) {
                owner.searchKey = owner.selectedAudio?.audioId?.let { owner.listViewModel?.getAudioPath(it) }
                withContext(Dispatchers.Main) {
                    val wrapperContext: Context = owner.context ?: return@withContext
                    val menuPopup: PopupMenu = PopupMenu(wrapperContext, view)
                    menuPopup.setOnMenuItemClickListener(owner)
                    menuPopup.getMenuInflater()
                        .inflate(R.menu.list_menu, menuPopup.getMenu())
                    // A null path and an empty path both count as not found, so either one picks
                    // the plain favorite label and icon.
                    if((owner.searchKey?.length ?: 0) > 0) {
                        menuPopup.menu.getItem(1).setTitle(R.string.home_tab_favorite_cancel)
                        menuPopup.menu.getItem(1).setIcon(R.drawable.home_dollection1)
                    }else{
                        menuPopup.menu.getItem(1).setTitle(R.string.home_tab_favorite)
                        menuPopup.menu.getItem(1).setIcon(R.drawable.home_dollection)
                    }
                    val menuHelper: Ref.ObjectRef<Any> = Ref.ObjectRef<Any>()
                    menuHelper.element = MenuPopupHelper(
                        wrapperContext,
                        menuPopup.getMenu() as MenuBuilder,
                        view
                    )

                    (menuHelper.element as MenuPopupHelper).setForceShowIcon(true)
                    GlobalScope.launch(Dispatchers.Main,
                        block = ShowPopmenuCoroutine(menuHelper, null) as suspend CoroutineScope.() -> Unit
                    )
                }
                cancel()
            }
        }
    }
}
