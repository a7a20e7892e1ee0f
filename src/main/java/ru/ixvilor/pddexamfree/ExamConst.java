/*
 * Integer constants shared across the program: ticket question counts, question status codes and
 * mode identifiers.
 */
package ru.ixvilor.pddexamfree;

public class ExamConst {
    public static final int MAX_QUESTIONS_IN_TICKET = 30;
    public static final int QUESTIONS_IN_TICKET = 20;

    /**
     * Status codes are distinct values, 0 through 3.
     */
    public static final int QUEST_UNKNOWN = 0;
    public static final int QUEST_TRUE = 1;
    public static final int QUEST_FALSE = 2;
    public static final int QUEST_CURRENT = 3;

    public static final int ADD_QUEST_COUNT = 5;


    public static final int MODE_TRY = 0, MODE_TRY_THEMES = 1, MODE_EXAM = 2;
}
