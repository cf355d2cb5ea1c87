package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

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
}
