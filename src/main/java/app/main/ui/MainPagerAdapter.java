/*
 * Supplies a pager with a fixed list of fragments and a matching array of titles, index for index.
 */
package app.main.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Position n maps to fragments.get(n) and titles[n].
     */
    public List<? extends Fragment> fragments;
    public String[] titles;

    @Override
    public int getCount() {
        // The page count comes from titles, so fragments needs at least as many entries. Example:
        // with 3 titles and 2 fragments, getItem(2) throws IndexOutOfBoundsException.
        return this.titles.length;
    }

    public MainPagerAdapter(final FragmentManager fm, final List<? extends Fragment> fragments, final String[] titles) {
        super(fm);
        j.h.b.d.d(fm, "fm");
        j.h.b.d.d(fragments, "fragments");
        j.h.b.d.d(titles, "titles");
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(final int n) {
        return this.fragments.get(n);
    }

    @Override
    public CharSequence getPageTitle(final int n) {
        return this.titles[n];
    }
}
