/*
 * Shared base for Robolectric tests, run on a fixed phone-sized screen. Before each test it uses
 * reflection to clear the static instance field of each cached singleton, and it clears
 * ExamFragment's last run, so scores and ticket lists from an earlier test cannot leak in. The
 * helpers start ExamActivity from an intent, drain the main looper after each step, and read back
 * started intents and visible texts.
 */
package ru.ixvilor.pddexamfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ru.ixvilor.library.pdd.Utils;
import ru.ixvilor.pddexamfree.fragment.ExamFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a fresh install: the singletons that a process keeps are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    @Before
    public void freshProcess() throws Exception {
        // Each listed class must declare a static field named instance; otherwise getDeclaredField
        // throws and every test fails in setup.
        for (Class<?> c : new Class<?>[]{TicketFactory.class, Statistics.class, StatisticsTicket.class,
                StatisticsTicketTheme.class, Utils.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ExamFragment.rData = null;
    }

    static void setOption(String key, boolean value) {
        // Uses commit rather than apply, so the option is already written when the next activity
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean(key, value).commit();
    }

    static Intent examIntent(int mode, int ticketNumber, String theme) {
        Bundle b = new Bundle();
        b.putInt("mode", mode);
        b.putInt("ticketNumber", ticketNumber);
        b.putString("themeStr", theme);
        return new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtras(b);
    }

    static ExamActivity startExam(int mode, int ticketNumber, String theme) {
        // setup drives the activity through create, start and resume. idle then runs whatever was
        // posted to the main looper during startup.
        ExamActivity activity = Robolectric.buildActivity(ExamActivity.class, examIntent(mode, ticketNumber, theme)).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The texts of the shown TextViews under view, in layout order.
     */
    static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        // Only TextViews that are shown are collected, so gone or hidden views drop out. Children
        // are walked in index order, which gives the layout order.
        if (view instanceof TextView && view.isShown()) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }
}
