package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.VersionStore;
import app.audio.repository.AudioListFragment;

import com.MivoNix.Toplatestfreeringtone.R;
import com.MivoNix.Toplatestfreeringtone.common.MyDatabase;
import com.MivoNix.Toplatestfreeringtone.main.MainActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import host.Host;
import host.StubServer;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Starts the app the way the README's start does, with the app's static state reset per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetApp() throws Exception {
        MyDatabase.instance = null;
        VersionStore.updateAvailable = null;
        AudioListFragment.Companion.setAdToggle(true);
        InterstitialAd.nextLoadError = null;
        StubServer.override = null;
        synchronized (StubServer.requests) {
            StubServer.requests.clear();
        }
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
    }

    @After
    public void closeDatabase() {
        if (MyDatabase.instance != null) {
            MyDatabase.instance.close();
        }
    }

    /** Starts MainActivity and waits until the ringtone list shows. */
    protected MainActivity start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> ringtoneList().getAdapter() != null && ringtoneList().getAdapter().getItemCount() > 2);
        return activity;
    }

    protected RecyclerView ringtoneList() {
        return activity.findViewById(R.id.commenlist);
    }

    protected void waitFor(BooleanSupplier done) throws Exception {
        if (!Host.settle(done)) {
            throw new AssertionError("condition not reached");
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the views out so that RecyclerView binds its rows. */
    protected void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The length in ms of the asset clip at path, read from its WAV header as the host does. */
    protected int clipMs(String path) throws Exception {
        try (android.content.res.AssetFileDescriptor clip = app.getAssets().openFd(path)) {
            return Host.clipMs(clip.getFileDescriptor(), clip.getStartOffset());
        }
    }

    /** Lets the main looper's clock run on by ms. */
    protected void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Scrolls the ringtone list to position and returns that row's view. */
    protected View row(int position) {
        ringtoneList().scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = ringtoneList().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The drawable resource an image view shows. */
    protected static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Selects the apps tab, the ViewPager's third page, so its fragment is created, and returns its list. */
    protected RecyclerView openAppsTab() {
        ((ViewPager) activity.findViewById(R.id.main_List)).setCurrentItem(2, false);
        idle();
        RecyclerView list = activity.myFMC.mainFragment.getFragments().get(2).requireView().findViewById(R.id.commenlist);
        layout(list);
        return list;
    }

    /** A later start of the app: the activity, the database and the static update flag go, then MainActivity starts again. */
    protected void restart() throws Exception {
        controller.pause().stop().destroy();
        MyDatabase.instance.close();
        MyDatabase.instance = null;
        VersionStore.updateAvailable = null;
        synchronized (StubServer.requests) {
            StubServer.requests.clear();
        }
        start();
    }

    /** How often the stub server was asked for path. */
    protected static int requests(String path) {
        synchronized (StubServer.requests) {
            return Collections.frequency(StubServer.requests, path);
        }
    }

    /** The row at position of list, once laid out and bound. */
    protected View row(RecyclerView list, int position) {
        layout(list.getRootView());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens a row's menu with its more button, checks that the favourite entry offers adding, or
     * removing on a favourite (title and icon), and taps that entry in the popup the app shows.
     */
    protected void tapFavouriteEntry(RecyclerView list, int position, boolean isFavourite) throws Exception {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();
        row(list, position).findViewById(R.id.rtones_item_next).performClick();
        waitFor(() -> windows.getViews().size() > before);
        View popup = windows.getViews().get(before);
        layout(popup);
        while (!(popup instanceof android.widget.ListView)) {
            popup = ((ViewGroup) popup).getChildAt(0);
        }
        android.widget.ListView menu = (android.widget.ListView) popup;
        android.view.MenuItem item = (android.view.MenuItem) menu.getItemAtPosition(1);
        org.junit.Assert.assertEquals(app.getString(isFavourite ? R.string.home_tab_favorite_cancel : R.string.home_tab_favorite), item.getTitle().toString());
        org.junit.Assert.assertEquals(isFavourite ? R.drawable.home_dollection1 : R.drawable.home_dollection, shadowOf(item.getIcon()).getCreatedFromResId());
        menu.performItemClick(menu.getChildAt(1), 1, menu.getItemIdAtPosition(1));
        idle();
    }

    /** Runs a database call off the main thread, as Room requires, and returns its result. */
    protected <T> T db(java.util.function.Function<app.audio.repository.AudioDao, T> call) {
        return java.util.concurrent.CompletableFuture.supplyAsync(() -> call.apply(MyDatabase.instance.audioDao())).join();
    }

    /** Taps the navigation arrow of a toolbar. */
    protected void tapToolbarArrow(androidx.appcompat.widget.Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no navigation arrow");
    }

    /** Opens the main screen's drawer with its toolbar button and lets the slide finish. */
    protected androidx.drawerlayout.widget.DrawerLayout openDrawer() {
        tapToolbarArrow(activity.findViewById(R.id.main_toolbar));
        slide();
        return activity.findViewById(R.id.main_drawer);
    }

    /** Taps the drawer's row for the menu item itemId and lets the drawer's slide finish. */
    protected void tapDrawerItem(int itemId) {
        RecyclerView rows = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.main_nav)).getChildAt(0);
        layout(rows.getRootView());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof com.google.android.material.internal.NavigationMenuItemView
                    && ((com.google.android.material.internal.NavigationMenuItemView) row).getItemData().getItemId() == itemId) {
                row.performClick();
                slide();
                return;
            }
        }
        throw new AssertionError("no drawer item " + itemId);
    }

    /** Lets the drawer's slide run: it advances as its window is drawn, frame by frame. */
    protected void slide() {
        View root = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(canvas);
        }
    }
}
