/*
 * Counts down whole seconds, calling the Timed listener each second and at the end, and starts
 * itself on construction; stop() silences both callbacks.
 */
package ru.ixvilor.pddexamfree;

import android.os.CountDownTimer;

public class MyTimer extends CountDownTimer {
    private boolean stopped = false;
    private Timed timed;

    public MyTimer(Timed timed, long time){
        // Converts seconds to milliseconds: a time of 60 runs 60000 ms and ticks every 1000 ms.
        super(time * 1000, 1000);
        this.timed = timed;
        start();
    }

    public interface Timed {
        void tick();

        void endOfTime();
    }

    public void stop(){
        cancel();
        stopped = true;
        }

    public void onTick(long ms) {
        if (!stopped)
            timed.tick();
        //если таймер остановлен, то ничего не делаем!
    }

    public void onFinish() {
        if (!stopped)
            timed.endOfTime();
    }
}
