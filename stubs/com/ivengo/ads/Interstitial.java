// Stand-in for the Ivengo ad SDK, which is not served here. No ad network is reachable, so a
// request never loads an ad and isReady() stays false.
package com.ivengo.ads;

import android.app.Activity;

public class Interstitial {

    public Interstitial(AdType type) {
    }

    public void loadRequest(Request request) {
    }

    public boolean isReady() {
        return false;
    }

    public void showFromActivity(Activity activity) {
    }
}
