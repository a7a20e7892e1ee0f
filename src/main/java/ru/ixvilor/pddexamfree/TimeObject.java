/*
 * Runs the exam countdown in seconds from TIME_FOR_EXAM. Each tick lowers time and asks the exam
 * fragment to redraw, and the finish sends it to the results. stop() cancels the timer and sets
 * stopped, so any later callback does nothing.
 */
package ru.ixvilor.pddexamfree;

import android.os.CountDownTimer;

import ru.ixvilor.pddexamfree.fragment.ExamFragment;

public class TimeObject
{
	public static final int TIME_FOR_EXAM = 1200;

	public int time = TIME_FOR_EXAM;
	public boolean stopped = false;

	private ExamFragment                    examAct;
	protected  CountDownTimer countDownTimer;

	public TimeObject(ExamFragment eAct)
	{
		super();
		examAct = eAct;
		// The countdown length is (time + 1) seconds, so 1200 gives 1201000 ms with a tick every
		// 1000 ms.
		countDownTimer = new CountDownTimer((time + 1) * 1000, 1000)
		{

			public void onTick(long millisUntilFinished)
			{
				if(!stopped)
				{
					time--;
					examAct.recalcTime();
				}
			}

			public void onFinish()
			{
				if(!stopped)
				{
					time--;
					examAct.goResult(true);
				}
			}
		};
		stopped = false;
		countDownTimer.start();
	}

	public void stop()
	{
		countDownTimer.cancel();
		stopped = true;
	}

	public void setActivity(ExamFragment eAct)
	{
		examAct = eAct;
	}
}
