package app.main.ui;

import i.n.b.c0;
import i.n.b.h0;
import i.n.b.m;

import java.util.List;

public final class MainPagerAdapter extends h0 {
    public List<? extends m> fragments;
    public String[] titles;

    @Override
    public int c() {
        // The page count comes from titles, not fragments, so both must have the same length.
        return this.titles.length;
    }

    public MainPagerAdapter(final c0 fm, final List<? extends m> fragments, final String[] titles) {
        super(fm);
        j.h.b.d.d(fm, "fm");
        j.h.b.d.d(fragments, "fragments");
        j.h.b.d.d(titles, "titles");
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public CharSequence d(final int n) {
        return (CharSequence)this.titles[n];
    }
}
