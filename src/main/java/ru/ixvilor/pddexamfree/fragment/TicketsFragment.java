/*
 * Two tabs: the tickets by number, a ListTabFragment with the empty prefix, then the tickets
 * grouped by theme.
 */
package ru.ixvilor.pddexamfree.fragment;

import android.support.v4.app.Fragment;

public class TicketsFragment extends PagerFragment {

    @Override
    protected String[] getTitles() {
        return new String[]{"ПО НОМЕРАМ", TicketsThemeFragment.NAME};
    }

    @Override
    protected Fragment getPage(int position) {
        return position == 0 ? ListTabFragment.newInstance("") : new TicketsThemeFragment();
    }
}
