package ru.ixvilor.pddexamfree.interfaces;

public interface ExamListener {
    /**
     * From the theme list, mode is MODE_TRY_THEMES and num is zero-based.
     */
    void startExam(int mode, int num, String theme);
}
