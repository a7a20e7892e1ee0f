/*
 * Base for a screen of tabs over a ViewPager: subclasses supply the tab titles and build each
 * page. The shared onCreateView wires a FragmentPagerAdapter to those two methods and links the
 * TabLayout to the pager.
 */
package ru.ixvilor.pddexamfree.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.ixvilor.pddexamfree.R;

/**
 * Tabs over pages: a subclass names the tabs and makes the page of each.
 */
public abstract class PagerFragment extends Fragment {

    protected abstract String[] getTitles();

    protected abstract Fragment getPage(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tabs, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Uses the child fragment manager because the pages live inside this fragment. The page
        // count is the length of the title array, so getTitles and getPage must agree on every
        // position.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getPage(position);
            }

            @Override
            public int getCount() {
                return getTitles().length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getTitles()[position];
            }
        });
        ((TabLayout) rootView.findViewById(R.id.tabs)).setupWithViewPager(pager);
        return rootView;
    }
}
