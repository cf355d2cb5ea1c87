/*
 * Shows one of four screens by adding a fragment to the activity's container through the support
 * FragmentManager taken in the constructor. showFragment compares who against four fixed names.
 * For the match, it creates the fragment on first use, keeps it in a field, and adds it with the
 * name as its tag unless it is already added. Apart from the remove in the "Two" branch, nothing
 * here takes a fragment out, so fragments added earlier stay in the container. Passing "Main" with
 * defaultTabIndex 6 also refreshes the main fragment's pager adapter.
 */
package app.main.ui;

import app.audio.Page2Fragment;
import app.privacy.PrivacyPolicyFragment;
import app.search.SearchFragment;

import com.MivoNix.Toplatestfreeringtone.R;
import com.MivoNix.Toplatestfreeringtone.main.MainActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

public final class FragmentSwitcher {
    public MainActivity activity;
    /**
     * Read once from the activity in the constructor and used for every transaction.
     */
    public FragmentManager fragmentManager;
    /**
     * Each fragment field starts null. Once showFragment sets it, it keeps the same instance for
     * the life of this switcher.
     */
    public MainFragment mainFragment;
    public Page2Fragment twoFragment;
    public PrivacyPolicyFragment threeFragment;
    public SearchFragment sFragment;

    /**
     * Shows the fragment named by who: "Main", "Two", "Three" or "S". Each instance is created once
     * and reused on later calls. Any other name does nothing.
     */
    public final void showFragment(final String who, final int defaultTabIndex) {
        j.h.b.d.d(who, "who");
        if (j.h.b.d.a(who, "Main")) {
            final MainFragment mainFragment = this.mainFragment;
            // The existing instance is reused if set. Otherwise a new one is stored, so the field
            // is non-null after this line.
            this.mainFragment = ((mainFragment != null) ? mainFragment : new MainFragment());
            final MainFragment mainFragment2 = this.mainFragment;
            j.h.b.d.b(mainFragment2);
            // The add transaction is guarded by isAdded() on the reused instance, so calling this again
            // with the same name does not add a second instance.
            if (!mainFragment2.isAdded()) {
                final FragmentTransaction a = this.fragmentManager.beginTransaction();
                final MainFragment mainFragment3 = this.mainFragment;
                j.h.b.d.b(mainFragment3);
                a.add(R.id.container, mainFragment3, "Main");
                a.commitAllowingStateLoss();
            }

            // Only the value 6 triggers the refresh, even when the fragment was already added.
            // Example: a second showFragment("Main", 6) adds nothing but still calls
            // notifyDataSetChanged.
            if (defaultTabIndex == 6) {
                final MainFragment mainFragment4 = this.mainFragment;
                if (mainFragment4 != null) {
                    final PagerAdapter mainAdapter = mainFragment4.mainAdapter;
                    // A null mainAdapter is passed by name to j.h.b.d.f, and then throw null
                    // raises a NullPointerException.
                    if (mainAdapter == null) {
                        j.h.b.d.f("mainAdapterFragment");
                        throw null;
                    }
                    mainAdapter.notifyDataSetChanged();
                }
            }
        }

        else {
            if (j.h.b.d.a(who, "Two")) {
                final Page2Fragment twoFragment = this.twoFragment;
                this.twoFragment = ((twoFragment != null) ? twoFragment : new Page2Fragment());
                final Page2Fragment twoFragment2 = this.twoFragment;
                // This branch needs both isAdded() and isRemoving() to be false. The remove() transaction is committed
                // on its own, before the add.
                if (!twoFragment2.isAdded() && !twoFragment2.isRemoving()) {
                    FragmentTransaction a2 = this.fragmentManager.beginTransaction();
                    // The remove runs only on an instance that is neither added nor being removed
                    // at this point.
                    a2.remove(twoFragment2);
                    a2.commitAllowingStateLoss();

                    // A new transaction is begun for the add, since the first one has already been
                    // committed.
                    a2 = this.fragmentManager.beginTransaction();
                    final Page2Fragment twoFragment3 = this.twoFragment;
                    j.h.b.d.b(twoFragment3);
                    a2.add(R.id.container, twoFragment3, "Two");
                    a2.commitAllowingStateLoss();
                }
            }

            else {
                if (j.h.b.d.a(who, "Three")) {
                    final PrivacyPolicyFragment threeFragment = this.threeFragment;
                    this.threeFragment = ((threeFragment != null) ? threeFragment : new PrivacyPolicyFragment());
                    final PrivacyPolicyFragment threeFragment2 = this.threeFragment;
                    j.h.b.d.b(threeFragment2);
                    // As with "Main", an instance that is already added is left alone, and the
                    // call does nothing else.
                    if (!threeFragment2.isAdded()) {
                        final FragmentTransaction a3 = this.fragmentManager.beginTransaction();
                        final PrivacyPolicyFragment threeFragment3 = this.threeFragment;
                        j.h.b.d.b(threeFragment3);
                        a3.add(R.id.container, threeFragment3, "Three");
                        // "Three" and "S" commit with commit(), while "Main" and "Two" use commitAllowingStateLoss(). Keep
                        // each branch's call when editing.
                        a3.commit();
                    }
                }

                else {
                    if (j.h.b.d.a(who, "S")) {
                        final SearchFragment sFragment = this.sFragment;
                        this.sFragment = ((sFragment != null) ? sFragment : new SearchFragment());
                        final SearchFragment sFragment2 = this.sFragment;
                        j.h.b.d.b(sFragment2);
                        // A repeated "S" call reuses the stored instance and adds nothing while it
                        // is added.
                        if (!sFragment2.isAdded()) {
                            final FragmentTransaction a4 = this.fragmentManager.beginTransaction();
                            final SearchFragment sFragment3 = this.sFragment;
                            j.h.b.d.b(sFragment3);
                            a4.add(R.id.container, sFragment3, "S");
                            a4.commit();
                        }
                    }
                }
            }
        }
    }

    public FragmentSwitcher(final MainActivity activity) {
        j.h.b.d.d(activity, "activity");
        this.activity = activity;
        final FragmentManager p = activity.getSupportFragmentManager();
        j.h.b.d.c(p, "activity.supportFragmentManager");
        this.fragmentManager = p;
    }
}
