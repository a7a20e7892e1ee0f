// Stand-in for the AdWow SDK, which is not served here. Its server is unreachable, so every
// call fails through the callback.
package ru.adwow.sdk;

import java.io.IOException;

public class AdWow {
    private static final AdWow instance = new AdWow();

    public static AdWow getInstance() {
        return instance;
    }

    public void openSession(Callback callback) {
        callback.onFailed(this, new IOException("AdWow is not reachable"));
    }

    public void closeSession(Callback callback) {
        callback.onFailed(this, new IOException("AdWow is not reachable"));
    }

    public void saveMoment(String moment, Callback callback) {
        callback.onFailed(this, new IOException("AdWow is not reachable"));
    }
}
