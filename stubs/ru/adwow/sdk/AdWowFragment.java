// Stand-in for the AdWow SDK, which is not served here: the headless fragment it lives in.
package ru.adwow.sdk;

import android.app.Fragment;

public class AdWowFragment extends Fragment {
}
