// Stand-in for the AdWow SDK, which is not served here: the reward a finished moment hands out.
package ru.adwow.sdk;

import android.app.Activity;

public interface Unit {
    void show(Activity activity);
}
