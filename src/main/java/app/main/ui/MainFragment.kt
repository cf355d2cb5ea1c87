/*
 * Builds the main screen: a drawer with a toolbar toggle, and a tab strip linked to a ViewPager of
 * three child fragments. onCreate fills the page list and titles, onCreateView inflates the layout
 * and grabs the toolbar and drawer, and onActivityCreated wires them all together, so that call
 * order is required. Other views are found through a per-view cache that onDestroyView empties.
 * Drawer menu choices are handed to MainActivity.
 */
package app.main.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.audio.repository.AudioListFragment
import app.comment.CommentListFragment
import app.favorite.FavoriteListFragment
import com.MivoNix.Toplatestfreeringtone.R
import com.MivoNix.Toplatestfreeringtone.main.MainActivity
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import java.util.HashMap

class MainFragment : Fragment(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Maps view ids to views found in the current hierarchy, created on first lookup.
     */
    @JvmField
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Filled in onCreate in tab order, so index n here matches titles[n] in the adapter.
     */
    val fragments: MutableList<Fragment> = ArrayList()
    private lateinit var titles: Array<String>
    lateinit var mainAdapter: MainPagerAdapter
    lateinit var drawer: DrawerLayout
    private lateinit var toolbar: Toolbar

    companion object {
        const val DEFAULT_TAB = 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Uses the drawer and toolbar assigned in onCreateView; syncState then sets the toggle
        // icon to the drawer's current open state.
        val toggle =
            ActionBarDrawerToggle(activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)

        drawer.addDrawerListener(toggle)
        toggle.syncState()
        val navView = findViewCached(R.id.main_nav) as NavigationView
        navView.setNavigationItemSelectedListener(this)

        (findViewCached(R.id.main_tab) as TabLayout).also {
            // A tab is selected only when it is added first: tabCount is 0 for the first tab, then
            // 1 and 2 for the others.
            it.addTab(it.newTab().setText(R.string.home_tab_one), it.tabCount == 0)
        }
        (findViewCached(R.id.main_tab) as TabLayout).also {
            it.addTab(it.newTab().setText(R.string.home_tab_two), it.tabCount == 0)
        }
        (findViewCached(R.id.main_tab) as TabLayout).also {
            it.addTab(it.newTab().setText(R.string.home_tab_three), it.tabCount == 0)
        }

        // childFragmentManager keeps the pages nested inside this fragment.
        mainAdapter = MainPagerAdapter(childFragmentManager, fragments, titles)
        (findViewCached(R.id.main_List) as ViewPager).apply {
            adapter = mainAdapter
        }

        (findViewCached(R.id.main_tab) as TabLayout).setupWithViewPager(findViewCached(R.id.main_List) as ViewPager)

        (findViewCached(R.id.m_s) as AppCompatImageView).apply {
            setOnClickListener {
                (activity as MainActivity).showMessage("S", actionCode = 0)
            }
        }

    }

    /**
     * Returns the cached view, or looks it up in the current root and stores it; before a view
     * exists it returns null without caching.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titles = arrayOf(getString(R.string.home_tab_one),
            getString(R.string.home_tab_two),
            getString(R.string.home_tab_three))
        fragments.apply {
            add(AudioListFragment())
            add(FavoriteListFragment())
            add(CommentListFragment())
        }
    }

    /**
     * Emptying the cache stops views from the destroyed hierarchy being returned after the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mainView = inflater.inflate(R.layout.fragment_main, container, false)
        toolbar = mainView.findViewById(R.id.main_toolbar)
        drawer = mainView.findViewById(R.id.main_drawer)
        setHasOptionsMenu(true)
        val activity = activity as AppCompatActivity
        // The host activity must be an AppCompatActivity, or this cast throws.
        activity.setSupportActionBar(toolbar)
        return mainView
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Ids not listed fall through and only close the drawer.
        when (item.itemId) {
            R.id.nav_finish -> (activity as MainActivity).showExitDialog()
            R.id.nav_google -> (activity as MainActivity).openStoreLink(false, "")
            R.id.nav_review -> (activity as MainActivity).openStoreLink(true, "")
            R.id.nav_prvacypolice -> (activity as MainActivity).showMessage("Three", 0)
        }

        (findViewCached(R.id.main_drawer) as DrawerLayout).closeDrawer(GravityCompat.START)

        // Returning false leaves the tapped item unmarked as selected in the NavigationView.
        return false
    }
}
