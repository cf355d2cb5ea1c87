/*
 * Shows a search screen whose text box drives a results list of audio items. Each non-empty
 * keystroke stores the key on SerViewModel, launches a lookup on the IO dispatcher, and observes
 * the result LiveData, which replaces audioList and the adapter's data together. Row taps go to
 * ItemClickListener and ChildClickListener, which read and write this fragment's internal fields.
 * The popup they build calls back into onMenuItemClick, and permission results are forwarded to
 * the PermissionHelper taken from the activity-scoped AudioViewModel fetched in onCreate.
 */
package app.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.MivoNix.Toplatestfreeringtone.R
import com.MivoNix.Toplatestfreeringtone.audiolist.AudioListAdapter
import com.MivoNix.Toplatestfreeringtone.main.MainActivity
import app.audio.PlayerHelper
import app.model.Audio
import app.model.AudioMultiItem
import app.ui.AudioViewModel
import app.ui.PermissionHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class SearchFragment : Fragment(), PopupMenu.OnMenuItemClickListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Redraws the row of the item that a player LiveData reports; kind 0 is wired to
     * currentItemData and kind 1 to stoppedData, and both take the same path.
     */
    internal class DataObserver<T>(private val kind: Int, private val owner: SearchFragment) :
        Observer<T> {
        override fun onChanged(t: T) {
            val data: AudioMultiItem = t as AudioMultiItem
            if (kind == 0) {
                // The count check skips the lookup while the list is empty or after onDestroyView
                // has cleared the adapter.
                if ((owner.adapter?.itemCount ?: 0) > 0) {
                    // indexOf relies on AudioMultiItem equality; a missing item or a null adapter
                    // gives -1.
                    val index: Int = owner.adapter?.data?.indexOf(data) ?: -1
                    owner.adapter?.notifyItemChanged(index, data)
                }
            } else if (kind == 1) {
                if ((owner.adapter?.itemCount ?: 0) > 0) {
                    val index: Int = owner.adapter?.data?.indexOf(data) ?: -1
                    owner.adapter?.notifyItemChanged(index, data)
                }
            }
        }
    }

    /**
     * Built once per view in onCreateView and set to null in onDestroyView, so a recreated view
     * gets a fresh adapter with new listeners.
     */
    internal var adapter: AudioListAdapter? = null
    @JvmField internal var listViewModel: AudioViewModel? = null
    @JvmField internal var player: PlayerHelper? = null
    /**
     * Replaced wholesale by each search result; both click listeners index it by adapter position.
     */
    @JvmField internal var audioList: MutableList<AudioMultiItem> = ArrayList<AudioMultiItem>()
    /**
     * Set by ChildClickListener before the popup appears, and read by onMenuItemClick when the
     * favorite item is chosen.
     */
    internal var selectedAudio: Audio? = null
    /**
     * Holds the path lookup result for selectedAudio; a non-empty value makes the favorite item
     * take the cancel branch.
     */
    internal var searchKey: String? = null
    private var toolbar: Toolbar? = null
    internal var permissionHandler: PermissionHelper? = null
    private var searchViewModel: SerViewModel? = null

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val view: View = layoutInflater.inflate(R.layout.fragment_s, viewGroup, false)
        toolbar = view.findViewById<Toolbar>(R.id.s_toolbar)
        // The host must be an AppCompatActivity, and a MainActivity for the back arrow; otherwise
        // the cast throws.
        val activity: AppCompatActivity = this.activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        val supportActionBar: ActionBar? = activity.supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar?.setNavigationIcon(R.drawable.player_return)
        toolbar?.setNavigationOnClickListener {
            (this@SearchFragment.activity as MainActivity).onBackPressed()
        }
        if (adapter == null) {
            val tappedPosition: Ref.IntRef = Ref.IntRef()
            // Stays -1 until the first child tap; the same IntRef goes to both the permission
            // handler and ChildClickListener, so they agree on the row.
            tappedPosition.element = -1
            val resultHandlerRef: Ref.ObjectRef<Any> = Ref.ObjectRef<Any>()
            resultHandlerRef.element = PermissionResultHandler(this, tappedPosition)
            this@SearchFragment.adapter = AudioListAdapter()
            adapter?.setOnItemChildClickListener(ChildClickListener(this, tappedPosition, resultHandlerRef))
            adapter?.setOnItemClickListener(ItemClickListener(this))
        }
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.s_recyclerView)
        recyclerView.setAdapter(adapter)
        return view
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // requireView is valid here because onCreateView has already returned the inflated view.
        val search_input: AppCompatEditText =  requireView().findViewById<AppCompatEditText>(R.id.s_input)
        search_input.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val key:String
                // Clearing the box does nothing, so the last results stay on screen.
                if(charSequence != null && charSequence.length > 0){
                    key = charSequence.toString()
                    searchViewModel?.let {searchViewModel->
                        searchViewModel.latestKey = key
                        GlobalScope.launch(Dispatchers.IO,
                            block = GetKeyCoroutine(searchViewModel, key, null) as suspend CoroutineScope.() -> Unit
                        )
                        searchViewModel.resultLiveData?.observe(viewLifecycleOwner, Observer { audioSearchList ->
                            audioList = audioSearchList
                            adapter?.setNewData(audioSearchList)
                            adapter?.notifyDataSetChanged()
                        })
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        activity?.let { view->
            view as MainActivity
            // ViewModelProvider(view) scopes AudioViewModel to the activity, so it outlives this
            // fragment; SerViewModel is scoped to the fragment itself.
            if (listViewModel == null) {
                listViewModel = ViewModelProvider(view).get(AudioViewModel::class.java)
            }
            if(searchViewModel == null){
                searchViewModel = ViewModelProvider(this).get(SerViewModel::class.java)
            }
            permissionHandler = listViewModel?.getPermissionHelper()
            player = listViewModel?.player
            // Both observers use the fragment's lifecycle rather than the view's, so they stay
            // registered across view recreation.
            player?.currentItemData?.observe(this, DataObserver<AudioMultiItem?>(0, this))
            player?.stoppedData?.observe(this, DataObserver<AudioMultiItem?>(1, this@SearchFragment))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        when (menuItem?.getItemId()) {
            R.id.share -> {
                listViewModel?.getRepository()?.shareFile(null)
            }
            R.id.favorition -> {
                val audio: Audio? = selectedAudio
                if (audio != null) {
                    val msg_toast: Int
                    // Uses the same test that ChildClickListener used to label the menu item, so
                    // the chosen action matches the title the user saw.
                    if ((searchKey?.length ?: 0) > 0) {
                        GlobalScope.launch(Dispatchers.IO,
                            block = ToFavCoroutine(audio, null, this@SearchFragment) as suspend CoroutineScope.() -> Unit
                        )
                        msg_toast = R.string.collect_cancel_tip
                    } else {
                        GlobalScope.launch(Dispatchers.IO,
                            block = FavCollectCoroutine(audio, null, this@SearchFragment) as suspend CoroutineScope.() -> Unit
                        )
                        msg_toast = R.string.collect_success_tip
                    }
                    // The toast appears at once, without waiting for the launched coroutine to
                    // finish.
                    Toast.makeText(context, getString(msg_toast), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // Returns false for every item, including the ones handled above.
        return false
    }

    override fun onActivityResult(i: Int, i1: Int, intent: Intent?) {
        super.onActivityResult(i, i1, intent)
        // Passes the request code on to the shared PermissionHelper.
        permissionHandler?.resumeAfterSettings(this, i)
    }

    override fun onRequestPermissionsResult(i:Int, strArr:Array<out String>, grantResults:IntArray) {
        permissionHandler?.handleRequestResult(i, strArr, grantResults, this)
    }
}
