/*
 * Callback that shows exam results, with a flag for time running out.
 */
package ru.ixvilor.pddexamfree.interfaces;

import ru.ixvilor.pddexamfree.ResultData;

public interface ResultListener {
    void showResult(boolean endTime, ResultData data);
}
