/*
 * Shows the user's favourite audios in a list and lets the user play, share or unfavourite each
 * one. Database changes go to ListObserver with this fragment's own view model, whose result
 * LiveData refills favAudios and pushes it into the adapter. Player LiveData separately triggers
 * single-row redraws through AdapterRefreshObserver. The adapter is created by whichever of
 * onCreateView or the result observer runs first, and it is dropped in onDestroyView. The last
 * clicked row index is kept in position, and the permission callback and the menu actions read it
 * later.
 */
package app.favorite

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.MivoNix.Toplatestfreeringtone.R
import com.MivoNix.Toplatestfreeringtone.audiolist.AudioListAdapter
import com.MivoNix.Toplatestfreeringtone.common.MyDatabase
import com.MivoNix.Toplatestfreeringtone.main.MainActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import app.audio.PlayerHelper
import app.model.Audio
import app.model.AudioMultiItem
import app.ui.AudioViewModel
import app.ui.PermissionHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList

class FavoriteListFragment : Fragment(), PopupMenu.OnMenuItemClickListener {

    /**
     * Holds the rows the adapter shows; it is cleared and refilled in place on each result and is
     * also handed to the player as a playlist.
     */
    private val favAudios: MutableList<AudioMultiItem> = ArrayList()
    var adapter: AudioListAdapter? = null
    private lateinit var favList: RecyclerView

    private var player: PlayerHelper? = null
    /**
     * Scoped to the activity, so it is shared beyond this fragment; it also supplies the player
     * and the permission helper.
     */
    @JvmField var favViewModel: AudioViewModel? = null

    private var favListViewModel: FavViewModel? = null
    private var mainActivity: MainActivity? = null
    lateinit var selectedBean: Audio
    /**
     * Holds the row index of the last child click, which later callbacks use to find that row.
     */
    private var position = 0
    /**
     * When this is set, the next non-empty result is ignored once; an empty result also clears it.
     */
    @JvmField var skipNextUpdate = false
    private var permissionHelper: PermissionHelper? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Nothing is observed while the fragment has no host activity.
        val activity = activity ?: return
        mainActivity = activity as MainActivity?
        if (favViewModel == null) {
            favViewModel = ViewModelProvider(activity).get(
                AudioViewModel::class.java
            )
        }
        if (favListViewModel == null) {
            favListViewModel = ViewModelProvider(this).get(
                FavViewModel::class.java
            )
        }

        permissionHelper = favViewModel?.getPermissionHelper()
        player = favViewModel?.player

        val favListViewModel = favListViewModel
        if (favListViewModel != null) {
            val observeCollect = MyDatabase.instance?.audioDao()?.observeCollect()
            observeCollect?.observe(this, ListObserver<Any>(favListViewModel))

            favListViewModel.resultLiveData?.observe(this, Observer { audioMultiItems: List<AudioMultiItem>? ->
                if (audioMultiItems == null) return@Observer
                // The adapter is null after onDestroyView, so it is rebuilt here before use.
                if (adapter == null) {
                    setupAdapter()
                }
                // An empty result always clears the rows, even when a skip is pending, so no stale
                // row stays after the last favourite goes.
                if (audioMultiItems.isEmpty()) {
                    favAudios.clear()
                    adapter?.notifyDataSetChanged()
                    if (skipNextUpdate) {
                        skipNextUpdate = false
                    }
                    return@Observer
                }
                // A pending skip uses up this non-empty result and leaves the current rows as they
                // are.
                if (skipNextUpdate) {
                    skipNextUpdate = false
                    return@Observer
                }
                favAudios.clear()
                favAudios.addAll(audioMultiItems)
                adapter?.setNewData(favAudios)
            })
        }
        // Both player streams only redraw the row of the item they emit.
        player?.currentItemData?.observe(this, AdapterRefreshObserver<Any?>(0, this))
        player?.stoppedData?.observe(this, AdapterRefreshObserver<Any?>(1, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the next view or result builds a fresh adapter.
        adapter = null
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.share -> {
                favViewModel?.getRepository()?.shareFile(null)
            }
            R.id.favorition -> {
                // The job runs on the IO dispatcher, while the row at the last clicked position is
                // removed from the list at once, without waiting for that job.
                GlobalScope.launch(Dispatchers.IO,
                    block = FavToFavCoroutine(this@FavoriteListFragment, null) as suspend CoroutineScope.() -> Unit
                )
                favAudios.removeAt(position)
                adapter?.notifyItemRemoved(position)
            }
        }
        // Returning false leaves the click unconsumed.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        permissionHelper?.resumeAfterSettings(this, requestCode)
    }

    private fun setupAdapter() {

        val fragment = this
        // Once storage access is granted, play the tapped favourite within the favourites playlist
        val listener = object : PermissionHelper.PermissionResultListener {
            // This runs only after the storage permission is granted; position is read at that
            // moment, so it is the row tapped before the request.
            override fun onGranted(permissions: Array<String>, requestCode: Int) {
                player?.setPlaylist(favAudios)
                val item = favAudios[position]
                player?.play(item)
            }

        }
        adapter = AudioListAdapter().apply {
            setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                fragment.position = position
                if (view != null && view.id == R.id.rtones_item_play) {

                    // Request code 0 is used with this fragment as host; answers come back through
                    // onRequestPermissionsResult and onActivityResult.
                    permissionHelper?.requestPermission(
                        fragment,
                        0,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        listener
                    )

                } else if (view != null && view.id == R.id.rtones_item_next) {
                    selectedBean = favAudios[position].audio!!
                    val menu = PopupMenu(requireContext(), view)
                    menu.setOnMenuItemClickListener(this@FavoriteListFragment)
                    menu.menuInflater.inflate(R.menu.list_menu, menu.menu)
                    // Item 1 of list_menu is given a new icon and title so that, on this screen,
                    // it stands for removing the favourite.
                    menu.menu.getItem(1).setIcon(R.drawable.home_dollection1)
                    menu.menu.getItem(1).setTitle(R.string.home_tab_favorite_cancel)
                    // Shown through the helper so that the menu icons are displayed
                    val menuHelper = MenuPopupHelper(requireContext(), menu.menu as MenuBuilder, view)
                    menuHelper.setForceShowIcon(true)
                    menuHelper.show()
                }
            }
            // Tapping a row makes it the player's current item and hands the whole favourites list
            // to the shared view model.
            setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int ->

                player?.currentItemData?.value =
                    adapter?.getItem(i) as AudioMultiItem?
                favViewModel?.audios = null
                favViewModel?.audios = favAudios
                val activity = fragment.activity as MainActivity
                activity.showMessage("Two", 0)

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout: View = inflater.inflate(R.layout.commen_list, container, false)
        favList = layout.findViewById(R.id.commenlist)
        // An adapter made earlier by the result observer is reused and attached to the new list
        // view.
        if (adapter == null) {
            setupAdapter()
        }
        favList.adapter = adapter
        // The empty layout appears while the adapter has no rows.
        adapter?.setEmptyView(R.layout.empty_warr, favList.parent as ViewGroup)
        return layout
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The helper alone handles the answer for this fragment.
        permissionHelper?.handleRequestResult(requestCode, permissions, grantResults, this)
    }

}
