/*
 * Three tabs, for rules, signs and markings. Each is a ListTabFragment whose prefix p, z or r
 * matches its title's position.
 */
package ru.ixvilor.pddexamfree.fragment;

import android.support.v4.app.Fragment;

public class RulesFragment extends PagerFragment {

    @Override
    protected String[] getTitles() {
        return new String[]{"ПРАВИЛА", "ЗНАКИ", "РАЗМЕТКА"};
    }

    @Override
    protected Fragment getPage(int position) {
        return ListTabFragment.newInstance(new String[]{"p", "z", "r"}[position]);
    }
}
