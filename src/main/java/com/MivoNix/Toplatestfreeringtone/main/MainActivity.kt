/*
 * MainActivity hosts the app's screens and owns their shared setup. onCreate runs in a fixed
 * order: it builds the shared Room database once, shows the first fragment through
 * FragmentSwitcher and starts an HTTP version check in the background. It then takes the player
 * from the view model, initializes mobile ads and schedules the wait view to be hidden. Back
 * presses are routed through the FragmentSwitcher's fragments, and leaving goes through an exit
 * dialog. The static isActivityActive flag is set true in onCreate and false in onPause.
 */
package com.MivoNix.Toplatestfreeringtone.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import com.MivoNix.Toplatestfreeringtone.R
import app.audio.PlayerHelper
import app.audio.repository.AudioListFragment
import com.MivoNix.Toplatestfreeringtone.common.MyDatabase
import app.favorite.FavoriteListFragment
import app.main.ui.FragmentSwitcher
import app.main.ui.HideWaitRunnable
import app.main.ui.InterstitialAdLoader
import app.ui.AudioViewModel
import app.ui.DatabaseCallback
import app.ui.VersionCheckCallback
import app.ui.VersionStore
import com.google.android.gms.ads.MobileAds
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.HashMap
import java.util.concurrent.TimeUnit
import unnamed.RateDialogListener

class MainActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any other use; onBackPressed, openStoreLink, showMessage and
     * showExitDialog all read it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var myFMC: FragmentSwitcher
    var updateChecker: VersionStore? = null
    var playerController: PlayerHelper? = null
    var viewModel: AudioViewModel? = null
    @JvmField var adManager: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    /**
     * Created lazily by findCachedView and never cleared, so it lives as long as the activity.
     */
    var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        isActivityActive = true

        val dbActivityRef = this
        val dbInstanceRef = MyDatabase
        val syncLock = dbInstanceRef

        // The outer check skips locking once the instance exists; the inner check under the
        // MyDatabase lock makes a second thread that passed the outer check find the first
        // thread's instance instead of building another.
        if (MyDatabase.instance == null) {
            synchronized(syncLock) {
                if (MyDatabase.instance == null) {
                    // The database file is "mydata.db", and DatabaseCallback is attached before
                    // build, so it sees the database lifecycle events Room reports.
                    MyDatabase.instance = Room.databaseBuilder(
                        dbActivityRef,
                        MyDatabase::class.java,
                        "mydata.db"
                    ).addCallback(DatabaseCallback()).build()
                }
            }
        }

        myFMC = FragmentSwitcher(this)
        val firstTab = 0
        myFMC.showFragment("Main", firstTab)

        updateChecker = VersionStore(this)
        updateChecker?.let { checker ->
            val updateFlag = VersionStore.updateAvailable ?: i.p.q()
            VersionStore.updateAvailable = updateFlag

            // Both the connect and read timeouts use this value, so a stalled server is given up
            // on after 15 seconds per phase.
            val timeoutDuration = 15L
            val httpClient = OkHttpClient.Builder().apply {
                connectTimeout(timeoutDuration, TimeUnit.SECONDS)
                readTimeout(timeoutDuration, TimeUnit.SECONDS)
            }.build()

            val endpointUrl = "https://update-server.example/apps/appinfox/aupdate.json"
            val httpRequest = Request.Builder()
                .url(endpointUrl)
                .build()

            // enqueue returns at once and runs the request on OkHttp's threads;
            // VersionCheckCallback gets the checker to handle the response or failure, and
            // onCreate never waits for it.
            httpClient.newCall(httpRequest).enqueue(VersionCheckCallback(checker))
        }

        // ViewModelProvider(this) returns the same AudioViewModel while this activity's scope
        // lives, for example across a rotation. The run block both assigns and returns it.
        viewModel = viewModel ?: run {
            val factory = ViewModelProvider(this)
            val model = factory.get(AudioViewModel::class.java)
            viewModel = model
            model
        }
        // The player comes from the view model, so onDestroy releases the instance the view model
        // handed out.
        playerController = viewModel?.getPlayer()

        val adCallback = InterstitialAdLoader(this)
        // The InterstitialAdLoader built with this activity is passed as the completion listener
        // for ad initialization.
        MobileAds.initialize(this, adCallback)

        val retryRunnable = HideWaitRunnable(this)
        // HideWaitRunnable runs on the UI thread after 7000 ms. The !! throws if the layout has no
        // R.id.wait.
        findCachedView(R.id.wait)!!.postDelayed(retryRunnable, 7000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The play job is cancelled first so it cannot touch the player after release. Stop is
        // called only when the player is playing, then it is released and nulled.
        playerController?.apply {
            playJob?.let { jobRef ->
                jobRef.cancel()
            }
            mediaPlayer?.let { mpRef ->
                if (mpRef.isPlaying) mpRef.stop()
                mpRef.release()
            }
            mediaPlayer = null
        }
        adManager = null
    }

    /**
     * A visible wait view takes priority and is only hidden. Otherwise twoFragment, threeFragment,
     * sFragment and mainFragment are checked in that order, and only the first visible one is
     * handled. super.onBackPressed is never called, so back alone never finishes the activity.
     */
    override fun onBackPressed() {
        val pageView = findCachedView(R.id.wait)
        val isLoading = pageView?.visibility == View.VISIBLE

        if (isLoading) {
            val targetView = findCachedView(R.id.wait)
            targetView?.visibility = View.GONE
        } else {
            val switcher = myFMC

            if (switcher.twoFragment?.isVisible == true) {
                val audioFrag = switcher.twoFragment
                if (audioFrag != null) {
                    // The first back hides the fragment's p2_wait overlay and the next one removes
                    // the fragment. The cast throws if that view is missing.
                    val waitLayout = audioFrag.findCachedViewById(R.id.p2_wait) as RelativeLayout
                    if (waitLayout.visibility == View.VISIBLE) {
                        val targetLayout = audioFrag.findCachedViewById(R.id.p2_wait) as RelativeLayout
                        targetLayout.visibility = View.GONE
                    } else {
                        // permissionHelper is cleared before the fragment is removed.
                        audioFrag.permissionHelper = null
                        val hostActivity = audioFrag.activity
                        val manager = hostActivity?.supportFragmentManager
                        manager?.beginTransaction()?.remove(audioFrag)?.commit()
                    }
                }
            } else if (switcher.threeFragment?.isVisible == true) {
                val settingsFrag = switcher.threeFragment
                val hostActivity = settingsFrag?.activity
                val manager = hostActivity?.supportFragmentManager
                settingsFrag?.let { fragRef ->
                    manager?.beginTransaction()?.remove(fragRef)?.commit()
                }
            } else if (switcher.sFragment?.isVisible == true) {
                val audioFrag = switcher.sFragment
                val hostActivity = audioFrag?.activity
                val manager = hostActivity?.supportFragmentManager
                audioFrag?.let { fragRef ->
                    manager?.beginTransaction()?.remove(fragRef)?.commit()
                }
            } else if (switcher.mainFragment?.isVisible == true) {
                val homeFrag = switcher.mainFragment
                if (homeFrag != null) {
                    val layout = homeFrag.drawer

                    // An open drawer is closed first. Every other case, whether fragments[0],
                    // fragments[1] or neither is visible, ends in showExitDialog.
                    if (layout.isDrawerOpen(GravityCompat.START)) {
                        layout.closeDrawer(GravityCompat.START)
                    } else if (homeFrag.fragments[0]?.isVisible == true) {
                        val listFrag = homeFrag.fragments[0] as AudioListFragment
                        val activityRef = listFrag.activity as MainActivity
                        activityRef.showExitDialog()
                    } else if (homeFrag.fragments[1]?.isVisible == true) {
                        val favFrag = homeFrag.fragments[1] as FavoriteListFragment
                        val activityRef = favFrag.activity as MainActivity
                        activityRef.showExitDialog()
                    } else {
                        val hostActivity = homeFrag.activity as MainActivity
                        hostActivity.showExitDialog()
                    }
                }
            }
        }
    }

    /**
     * With byPackage and a non-empty uri such as "a.b", it opens the store details page for id
     * a.b. With byPackage and an empty uri it uses this app's package, and otherwise it opens the
     * developer page.
     */
    fun openStoreLink(byPackage: Boolean, uri: String) {
        val switcher = myFMC
        val currentContext = switcher.activity
        if (currentContext != null) {
            try {
                val actionIntent = Intent(Intent.ACTION_VIEW)
                val storeUrl: Uri = when {
                    byPackage && uri.isNotEmpty() -> Uri.parse("https://play.google.com/store/apps/details?id=$uri")
                    byPackage -> {
                        val myPackage = currentContext.packageName
                        Uri.parse("https://play.google.com/store/apps/details?id=$myPackage")
                    }
                    else -> {
                        val devName = "Example Studio"
                        Uri.parse("https://play.google.com/store/apps/developer?id=$devName")
                    }
                }
                actionIntent.data = storeUrl
                // The intent is started only if some app can handle it, and any exception is
                // caught so the current screen stays as it is.
                if (actionIntent.resolveActivity(currentContext.packageManager) != null) {
                    currentContext.startActivity(actionIntent)
                }
            } catch (e: Exception) {
            }
        }
    }

    fun showMessage(msg: String, actionCode: Int) {
        myFMC.showFragment(msg, actionCode)
    }

    fun showExitDialog() {
        val switcher = myFMC
        // The !! throws if the switcher holds no activity.
        val alertBuilder = AlertDialog.Builder(switcher.activity!!).apply {
            setTitle(R.string.nav_finish)
            setMessage(R.string.home_finish_tip)
            // Both buttons get a RateDialogListener on myFMC and differ only in the code: 0 for
            // the review button and 1 for the finish button.
            setPositiveButton(R.string.nav_review, RateDialogListener(0, myFMC))
            setNegativeButton(R.string.nav_finish, RateDialogListener(1, myFMC))
        }
        alertBuilder.create().show()
    }

    override fun onPause() {
        super.onPause()
        // Nothing sets the flag back to true on resume; it is set true only in onCreate.
        isActivityActive = false
    }

    // Looks up views by id once and keeps them for later calls.
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A lookup that returns null is stored as null and reads back as null, so a missing id is
        // queried again on every call.
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    companion object {
        @JvmField
        var isActivityActive = true
    }
}
