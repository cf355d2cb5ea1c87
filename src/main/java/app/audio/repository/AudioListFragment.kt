/*
 * Shows loaded audio items as a paged list with playback, a share/favorite popup menu and an
 * interstitial ad on alternate item clicks. In onActivityCreated, which runs after onCreateView
 * has built the adapter, it gets an activity-scoped view model (player, shared audios, repository)
 * and a fragment-scoped one (AudioListState and its result LiveData). It starts a background load
 * and observes the result. Each non-empty result replaces beanList and resets the adapter to at
 * most 18 items. onLoadMoreRequested then appends pages of up to 16, so the adapter always holds a
 * prefix of beanList. Player LiveData is observed through IndexedObserver to redraw single rows.
 */
package app.audio.repository

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.audio.PlayerHelper
import app.model.Audio
import app.model.AudioMultiItem
import app.ui.AudioViewModel
import com.MivoNix.Toplatestfreeringtone.R
import com.MivoNix.Toplatestfreeringtone.audiolist.AudioListAdapter
import com.MivoNix.Toplatestfreeringtone.main.MainActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioListFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Item whose popup menu was opened last; the favorite branch of onMenuItemClick collects this
     * item.
     */
    @JvmField var currentBean: Audio? = null
    var beanViewModel: app.audio.repository.AudioViewModel? = null
    var adapter: AudioListAdapter? = null
    /**
     * Full loaded list; the adapter shows only a prefix of it, so adapter positions are also
     * indexes into this list.
     */
    var beanList: MutableList<AudioMultiItem>? = null
    lateinit var firstView: RecyclerView
    /**
     * Taken from the activity-scoped view model, so every fragment of the same activity uses the
     * same player.
     */
    var ringtonePlayer: PlayerHelper? = null

    /**
     * Exclusive end index of the page appended last by onLoadMoreRequested.
     */
    private var loadEnd = 0
    @JvmField var listViewModel: app.ui.AudioViewModel? = null

    // key of the selected item in the favorites; empty or null when it is not a favorite
    var favoriteKey: String? = null
    /**
     * Limits the showMessage call on API levels below N to one per fragment instance.
     */
    var adShownOnce = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = getActivity()
        if (activity != null) {
            loadInterstitialAd()
            if (listViewModel == null) {
                // Scoped to the activity, so its audios list and player are shared with the
                // activity's other fragments.
                listViewModel = ViewModelProvider(activity).get(AudioViewModel::class.java)
            }

            if (beanViewModel == null) {
                beanViewModel = ViewModelProvider(this).get(app.audio.repository.AudioViewModel::class.java)
            }

            ringtonePlayer = listViewModel?.player

            // A state kept by the view model, e.g. across a configuration change, is reused;
            // otherwise a new one is created and stored for next time.
            val           appState = beanViewModel!!.state ?: AudioListState(beanViewModel!!.application)
            beanViewModel!!.state = appState

            // The !! throws if the state has no result LiveData.
            val  resultLiveData = appState.resultLiveData!!
            beanViewModel!!.resultLiveData = resultLiveData
                // Items are cleared first, so each load starts from an empty state.
                appState.items.clear()

            // Load the data in the background; the observer below fills the list when it arrives
           GlobalScope.launch( Dispatchers.IO,
                block = InitDataContinuation(appState, null) as suspend CoroutineScope.() -> Unit)

            // Bound to the fragment's lifecycle, not the view's; an empty result is ignored and
            // the list keeps its previous content.
            beanViewModel?.resultLiveData?.observe(this, Observer {
                val audios = it as List<AudioMultiItem>
                if (audios.size > 0) {
                    if (beanList == null) {
                        beanList = ArrayList()
                    }
                    // The contents are replaced, not appended, and the same list object is then
                    // shared through listViewModel.audios.
                    beanList?.clear()
                    beanList?.addAll(audios)
                    listViewModel?.audios = beanList

                    // No adapter yet: create it and bind the list data.
                    // Otherwise replace the adapter's data with the first page.
                    if (adapter == null) {
                        initAdapter()
                    } else {
                        adapter?.getData()?.clear()
                        // Example: 40 loaded items show the first 18, while 10 items show all 10;
                        // the rest come through onLoadMoreRequested.
                        adapter?.addData(beanList!!.subList(0, minOf(18, beanList!!.size)))
                  // Runs only when the adapter already existed, on API levels below N, and once
                  // thanks to adShownOnce.
                  if(  Build.VERSION.SDK_INT <Build.VERSION_CODES.N&&!  adShownOnce)
                           {
                              (this@AudioListFragment.activity as MainActivity) .showMessage("Main",6)
                              adShownOnce = true

                            }
                    }
                }
            })

            // Refresh the affected item when the current item changes; bound to the view, so a
            // recreated view replaces these observers instead of adding to them
            ringtonePlayer?.currentItemData?.observe(viewLifecycleOwner, IndexedObserver(0,this))

            // Refresh the affected item when playback stops
            ringtonePlayer?.stoppedData?.observe(viewLifecycleOwner, IndexedObserver(1,this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The item handlers and onLoadMoreRequested read beanList with null checks or safe calls
        // after this.
        beanList = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter goes with its view, so onCreateView builds a new one and IndexedObserver
        // skips while it is null.
        adapter = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Returns false in every branch.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id == R.id.share) {

            listViewModel?.getRepository()?.    shareFile( null)

        } else if (id == R.id.favorition) {
            var toastId: Int? = null
            // A non-empty key means the item is already a favorite, so choosing the entry removes
            // it.
            if (favoriteKey!=null && favoriteKey!!.length>0) {
                toastId = R.string.collect_cancel_tip
                GlobalScope.launch( Dispatchers.IO,
                    block = ToFavContinuation(this@AudioListFragment, null) as suspend CoroutineScope.() -> Unit
                )
            } else {
                val bean = currentBean
                // With no selected item, nothing is launched and no toast is shown.
                if ( bean==null) return false;
                toastId = R.string.collect_success_tip
                GlobalScope.launch( Dispatchers.IO,
                    block = ToFavCollectContinuation(bean, null, this@AudioListFragment) as suspend CoroutineScope.() -> Unit
                )
            }

            // The toast appears at once, before the background work has finished.
            Toast.makeText(
                this@AudioListFragment.context,
                getString(toastId),
                Toast.LENGTH_SHORT
            ).show()
        }
        return false
    }

    /**
     * Builds the adapter with load-more on; the click handlers index beanList with the adapter
     * position, relying on the adapter holding a prefix of beanList.
     */
    private fun initAdapter() {
        adapter = AudioListAdapter()
        adapter!!.setEnableLoadMore(true)
        // Example: with 2 items the adapter starts empty, and the observer fills it on the next
        // result.
        if (beanList != null && beanList?.size!! > 2) {
            val list = beanList as MutableList<AudioMultiItem>
            adapter?.addData(list.subList(0, minOf(18, list.size)))
        }

        var itemPosition = -1
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                position: Int
            ) {
                if (view != null && view.id == R.id.rtones_item_play) {
                    itemPosition = position
                    // The whole list becomes the playlist before the tapped item is played.
                    ringtonePlayer?.setPlaylist(beanList)

                    beanList?.get(itemPosition)?.let { ringtonePlayer?.play(it) }

                } else if (view != null && view.id == R.id.rtones_item_next) {
                    // currentBean is set before the lookup so that onMenuItemClick knows which
                    // item the menu belongs to.
                    val bean1 = beanList?.get(position)
                    currentBean = bean1?.audio
                    GlobalScope.launch (Dispatchers.IO){


                        // The favorite lookup runs on the IO dispatcher; the popup is built on
                        // the main one, and only while the fragment is still attached.
                        favoriteKey = if (currentBean?.audioId != null && listViewModel!=null)
                            // The key is looked up by audioId; no id or no view model gives null,
                            // which counts as not a favorite.
                            listViewModel?.getAudioPath(currentBean?.audioId!!)
                        else null
                        withContext(Dispatchers.Main) {
                            // If the fragment is detached, no menu is built.
                            val context = this@AudioListFragment.context ?: return@withContext
                            val popupMenu = PopupMenu(context, view)
                            popupMenu.setOnMenuItemClickListener(this@AudioListFragment)
                            popupMenu.menuInflater.inflate(R.menu.list_menu, popupMenu.menu)

                            if (favoriteKey!=null && favoriteKey!!.length>0) {
                                // Entry 1 of list_menu is the favorite entry, so its title and
                                // icon show whether choosing it adds or removes.
                                popupMenu.menu.getItem(1).setTitle(R.string.home_tab_favorite_cancel)
                                popupMenu.menu.getItem(1).setIcon(R.drawable.home_dollection1)
                            } else {
                                popupMenu.menu.getItem(1).setTitle(R.string.home_tab_favorite)
                                popupMenu.menu.getItem(1).setIcon(R.drawable.home_dollection)
                            }

                            // MenuPopupHelper is used so that the menu icons are shown
                            val helper =MenuPopupHelper(context, popupMenu.menu as MenuBuilder, view!!)
                            helper.setForceShowIcon(true)
                              GlobalScope.launch (Dispatchers.Main) {
                      helper.show()}
                        }
                        // Cancels this coroutine's own scope once the popup has been queued on the
                        // main dispatcher.
                        cancel()

                    }


                }
            }
        })

        // Item click: select the item, then alternate between the interstitial ad and MainActivity.showMessage
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Setting the current item makes IndexedObserver 0 redraw that row.
                ringtonePlayer?.currentItemData?.value  = beanList?.get(position)

                // Reassigns the shared list when listViewModel holds another list object or one of
                // a different size.
                if(listViewModel?.audios!=beanList || listViewModel?.audios?.size!=beanList?.size)
                {      listViewModel?.audios = beanList}


                // With adToggle true and an ad loaded, the ad is shown; clicks alternate ad,
                // message, ad, and the toggle flips even when no ad was ready.
                if (interstitialAd != null && adToggle) {
                    interstitialAd!!.show(activity!!) // show the ad
                } else {// no ad to show: reload it if loading failed
                    if (interstitialAd == null) {
                           loadInterstitialAd()
                    }

                   (activity as MainActivity?)?.showMessage("Two",0)
                }

                // adToggle lives in the companion object, so the alternation carries over between
                // fragment instances.
                adToggle = !adToggle
            }
        })

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        val listLayout = inflater.inflate(R.layout.commen_list, container, false)

        firstView = listLayout.findViewById<RecyclerView>(R.id.commenlist)

        // After onDestroyView the adapter is null here, so a recreated view gets a new adapter.
        if (adapter == null) {initAdapter()}
        val parentOfRecyclerView = firstView.getParent() as ViewGroup
        val emptyView = inflater.inflate(R.layout.empty_warr1, parentOfRecyclerView, false)
        firstView.setAdapter(adapter)
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        adapter?.setOnLoadMoreListener(this, firstView)
        adapter?.setEmptyView(emptyView)
        if (emptyView != null) {
            val emptyText = emptyView.findViewById(R.id.empty_tv) as AppCompatTextView?
            if (emptyText != null) {
                // Placeholder text while the list is empty.
                emptyText.setText("loading....")
            }
        }
        return listLayout
    }


    /**
     * Treats getItemCount() minus one as the number of rows shown. Example with 40 items and 18
     * shown: count 19 gives start 18 and end 34; then start 34, end 50 clamped to 40; then count
     * 41 reaches 40, so load-more ends and is turned off.
     */
    override fun onLoadMoreRequested() {


        if (this.adapter != null && beanList != null) {
            if (adapter!!.getItemCount() - 1 >= beanList!!.size) {
                adapter!!.loadMoreEnd()
                adapter!!.setEnableLoadMore(false)
            }
            else {
                val start = adapter!!.getItemCount() - 1;

                loadEnd = start + 16

                if (loadEnd >= beanList!!.size) loadEnd = beanList!!.size;
                val lists = beanList!!.subList(start, loadEnd);
                adapter!!.addData(lists); // append the next page
                adapter!!.loadMoreComplete(); // finish loading
            }
        }




    }

    /**
     * Null until a load succeeds, and reset on failure, so an item click can request a new ad.
     */
    @JvmField var interstitialAd: InterstitialAd? = null


   /**
    * Does nothing when the fragment has no activity; called from onActivityCreated and from item
    * clicks when no ad is held.
    */
   fun loadInterstitialAd() {
        val context = activity

        // Request a new interstitial ad.
        if (context != null) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                context,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                object : AdLoader(this) {
                    override fun onAdLoaded(loaded: InterstitialAd) {
                        // interstitialAd stays null until an ad is loaded.
                        interstitialAd = loaded

                        // Here this is the AdLoader object, whose fragment field leads back to
                        // this fragment.
                        loaded.fullScreenContentCallback = AdLoadCallback(this)
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        interstitialAd = null
                    }
                })
        }
    }


    // The interstitial's load callback, holding the fragment for AdLoadCallback.
    open class AdLoader(@JvmField val fragment: AudioListFragment) : InterstitialAdLoadCallback()

    companion object {
        /**
         * Shared by all instances of the fragment in the process.
         */
        var adToggle = true
    }



}
