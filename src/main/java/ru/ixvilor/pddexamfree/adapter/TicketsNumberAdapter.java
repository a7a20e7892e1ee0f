/*
 * Lists 40 tickets labelled "Билет 1" to "Билет 40" and colours each one by the correct-answer
 * count that StatisticsTicket holds for it.
 */
package ru.ixvilor.pddexamfree.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import ru.ixvilor.pddexamfree.R;
import ru.ixvilor.pddexamfree.StatisticsTicket;
import ru.ixvilor.pddexamfree.interfaces.ItemClickListener;

public class TicketsNumberAdapter extends MyBaseAdapter
{
	private String[] mDataset = new String[40];
	StatisticsTicket stat;

	public TicketsNumberAdapter(ItemClickListener listener)
	{
		super(listener);

		for (int i = 0; i < 40; i++)
		{
			mDataset[i] = ("Билет " + (i + 1));
		}
		// The listener must be a Fragment, because its context is used to load the statistics.
		stat = StatisticsTicket.getInstance(((Fragment) listener).getContext());
	}

	public String getData(int position)
	{
		return mDataset[position];
	}

	@Override
	public Integer getColor(int position)
	{
		int trueAnswer = stat.getTrueAnswerForTicket(position + 1);
		// Position 0 is ticket 1. A count of -1 returns null, a count below 18 (17, for example)
		// gives false_answer, and 18 or more gives true_answer.
		return  trueAnswer == -1 ? null :
				trueAnswer < 18 ? ContextCompat.getColor(((Fragment) listener).getContext(), R.color.false_answer) :
									ContextCompat.getColor(((Fragment) listener).getContext(), R.color.true_answer);
	}

	@Override
	public int getCount()
	{
		return mDataset.length;
	}
}
