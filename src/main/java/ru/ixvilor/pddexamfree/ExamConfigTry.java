/*
 * Loads the same three options from the "try" preference keys, with the same defaults: timer off,
 * result and hint shown.
 */
package ru.ixvilor.pddexamfree;

import android.content.SharedPreferences;

public class ExamConfigTry extends ExamConfig {

    public ExamConfigTry(SharedPreferences pref) {
        useTimer = pref.getBoolean("option_try_use_time", false);
        showResult = pref.getBoolean("option_try_show_result", true);
        showHint = pref.getBoolean("option_try_help_button", true);
    }
}
