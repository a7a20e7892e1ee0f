/*
 * Lists the twenty-five paragraph titles that ParagrafList.pList holds under "p1" to "p25";
 * position 0 is "p1", and a missing key leaves null in its slot.
 */
package ru.ixvilor.pddexamfree.adapter;

import ru.ixvilor.library.pdd.ParagrafList;
import ru.ixvilor.pddexamfree.interfaces.ItemClickListener;

public class RulesAdapter extends MyBaseAdapter
{
	private String[] mDataset = new String[25];

	public RulesAdapter(ItemClickListener listener)
	{
		super(listener);

		for (int i = 1; i <= 25; i++)
		{
			mDataset[i - 1] = ParagrafList.pList.get("p" + i);
		}
	}

	public String getData(int position)
	{
		return mDataset[position];
	}

	@Override
	public int getCount()
	{
		return mDataset.length;
	}
}
