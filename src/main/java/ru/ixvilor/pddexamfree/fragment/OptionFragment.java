/*
 * Shows the settings screen, loading its preferences from the myoptions XML resource in onCreate,
 * while onCreatePreferences adds nothing.
 */
package ru.ixvilor.pddexamfree.fragment;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import ru.ixvilor.pddexamfree.R;

public class OptionFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.myoptions);
    }
}
