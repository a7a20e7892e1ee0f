/*
 * Holds three exam options (timer, result display, hint button) behind getters and setters;
 * subclasses fill them from saved preferences in their constructors.
 */
package ru.ixvilor.pddexamfree;

public abstract class ExamConfig {
    /**
     * These stay false until a subclass constructor assigns them.
     */
    protected boolean useTimer, showResult, showHint;

    public boolean isUseTimer() {
        return useTimer;
    }

    public void setUseTimer(boolean useTimer) {
        this.useTimer = useTimer;
    }

    public boolean isShowResult() {
        return showResult;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    public boolean isShowHint() {
        return showHint;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }
}
