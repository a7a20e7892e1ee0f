// Stand-in for the Appodeal ad SDK, which is not served here. No ad network is reachable, so no
// ad is ever ready and show() answers false.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

    public static void disableLocationPermissionCheck() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }
}
