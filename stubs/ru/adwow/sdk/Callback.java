// Stand-in for the AdWow SDK, which is not served here.
package ru.adwow.sdk;

public interface Callback {
    void onFailed(AdWow adwow, Exception exception);

    void onFinished(AdWow adwow, Unit unit);
}
