// Stand-in for Google Analytics (play-services-analytics is not served here). There is no
// analytics service, so a hit goes nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> hit) {
    }
}
