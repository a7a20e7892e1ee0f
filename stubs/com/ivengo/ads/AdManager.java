// Stand-in for the Ivengo ad SDK, which is not served here: it keeps its own set-up state only.
package com.ivengo.ads;

import android.content.Context;

public class AdManager {
    private static final AdManager instance = new AdManager();
    private boolean initialized = false;

    public enum AccessRule { ASK_PERMISSION_ONCE }

    public static AdManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public void setAccessToPersonalData(AccessRule rule) {
    }
}
