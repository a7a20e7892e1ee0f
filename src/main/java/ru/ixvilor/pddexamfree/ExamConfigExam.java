/*
 * Loads the exam options from the "exam" preference keys; missing keys leave the timer off and
 * show the result and hint.
 */
package ru.ixvilor.pddexamfree;

import android.content.SharedPreferences;

public class ExamConfigExam extends ExamConfig {

    public ExamConfigExam(SharedPreferences pref) {
        useTimer = pref.getBoolean("option_exam_use_time", false);
        showResult = pref.getBoolean("option_exam_show_result", true);
        showHint = pref.getBoolean("option_exam_help_button", true);
    }
}
