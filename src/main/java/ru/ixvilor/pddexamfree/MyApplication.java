/*
 * Opens the ORMLite database helper when the process starts and releases it on terminate, so
 * HelperFactory.getHelper returns it in between. The class also keeps an ad-off flag, which starts
 * false and lives only in this object. It lazily builds one analytics tracker and sends events
 * through it, and it returns the last exam run by reading ExamFragment's static rData.
 */
package ru.ixvilor.pddexamfree;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ru.ixvilor.pddexamfree.fragment.ExamFragment;
import ru.ixvilor.pddexamfree.orm.HelperFactory;

/**
 * Opens the question database for the life of the process and keeps the ad-off state and the
 * analytics tracker.
 */
public class MyApplication extends Application {
    private boolean isAdOff = false;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        HelperFactory.setHelper(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        HelperFactory.releaseHelper();
        super.onTerminate();
    }

    public boolean isAdOff() {
        return isAdOff;
    }

    public void setIsAdOff(boolean isAdOff) {
        this.isAdOff = isAdOff;
    }

    /**
     * Synchronized so that two first calls arriving together still create only one tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        }
        return tracker;
    }

    public void sendAnalytic(String category, String action, String label) {
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * The last run, which ExamFragment keeps.
     */
    public ResultData getResultData() {
        return ExamFragment.rData;
    }
}
