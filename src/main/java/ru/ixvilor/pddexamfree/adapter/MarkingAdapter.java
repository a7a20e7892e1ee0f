/*
 * Lists the two paragraph titles that ParagrafList.pList holds under "r1" and "r2"; position 0 is
 * "r1", and a missing key leaves null in its slot.
 */
package ru.ixvilor.pddexamfree.adapter;

import ru.ixvilor.library.pdd.ParagrafList;
import ru.ixvilor.pddexamfree.interfaces.ItemClickListener;

public class MarkingAdapter extends MyBaseAdapter
{
	private String[] mDataset = new String[2];

	public MarkingAdapter(ItemClickListener listener)
	{
		super(listener);

		for (int i = 1; i <= 2; i++)
		{
			mDataset[i - 1] = ParagrafList.pList.get("r" + i);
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
