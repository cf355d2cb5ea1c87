/*
 * Shows AppItem entries from AppsRepository in a RecyclerView, with an empty view that shows a
 * failure message or retries loading. onCreate starts loading and observes the repository's
 * LiveData, filling the adapter once data arrives. onCreateView inflates the views and attaches
 * whichever adapter exists, creating one if needed. Tapping an item passes its package name to
 * MainActivity.openStoreLink, so the host activity must be a MainActivity.
 */
package app.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.model.AppItem
import app.ui.VersionStore
import com.MivoNix.Toplatestfreeringtone.R
import com.MivoNix.Toplatestfreeringtone.main.MainActivity
import com.MivoNix.Toplatestfreeringtone.recommend.AppListAdapter

class CommentListFragment : Fragment() {
    private var adapter: AppListAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private var viewModel: AppsRepository?=null
    private var emptyView: View?=null
    private var emptyTextView: AppCompatTextView?=null
    private var comments: MutableList<AppItem>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            viewModel = AppsRepository()
            viewModel?.initApps()

            // These observers use the fragment, not its view, as lifecycle owner, so they outlive
            // a destroyed view. A null or empty list only changes the empty-view text and leaves
            // earlier data in the adapter.
            viewModel?.appsLiveData?.observe(this) { datas ->
                if (datas != null && datas.size > 0) {
                    comments = datas
                    if (adapter == null) {
                        initAdapter()
                    }
                    adapter?.setNewData(comments)
                } else {
                    emptyTextView?.text = getString(R.string.datafail)
                }
            }

            // Registers only if the LiveData exists when onCreate runs. A value of 1 triggers a
            // network refetch. After each delivery the store field is set to null, so fragments
            // created afterwards skip this observer.
            VersionStore.updateAvailable?.observe(this) {

                if (it != null && it == 1) {
                    viewModel?.fetchNetData()

                }
                VersionStore.updateAvailable = null

            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        comments?.clear()
        comments = null
        viewModel = null
        adapter = null
    }
    /**
     * Dropping the adapter here makes the next onCreateView build a fresh one and refill it from
     * the retained comments list.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }
    override fun onStart() {
        super.onStart()

    }

    override fun onResume() {
        super.onResume()
    }

    private fun initAdapter() {
        adapter = AppListAdapter(this)
        if (comments != null&&comments!!.size>0){
            adapter?.setNewData(comments)
        }
        adapter?.setOnItemClickListener { _, view, pos ->
            (activity as MainActivity).openStoreLink(true,adapter?.getItem(pos)?.packageName!!)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {

        val view: View = inflater.inflate(R.layout.commen_list,container, false)
        recyclerView = view.findViewById(R.id.commenlist)

        // The RecyclerView's parent is passed only for layout params, since attach is false. The
        // view is then handed to the adapter as its empty view.
        emptyView = inflater.inflate(
            R.layout.empty_warr1,
            recyclerView.parent as ViewGroup,
            false
        )
        emptyTextView = emptyView?.findViewById(R.id.empty_tv)
        if (adapter == null) {
            initAdapter()
        }
        recyclerView.adapter = adapter
        adapter?.emptyView = emptyView
        // Tapping the empty view retries loading the list.
        emptyView?.setOnClickListener {

            viewModel?.initApps()
            getView()?.findViewById<AppCompatTextView>(R.id.empty_tv)?.setText("loading....")
        }
        return view
    }
}
