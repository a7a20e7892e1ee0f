package ru.ixvilor.pddexamfree.interfaces;

public interface ExamListener {
    /**
     * From the theme list, mode is 1 and num is zero-based.
     */
    void startExam(int mode, int num, String theme);
}
