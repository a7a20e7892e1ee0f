/*
 * Lists the eight paragraph titles that ParagrafList.pList holds under "z1" to "z8"; position 0 is
 * "z1", and a missing key leaves null in its slot.
 */
package ru.ixvilor.pddexamfree.adapter;

import ru.ixvilor.library.pdd.ParagrafList;
import ru.ixvilor.pddexamfree.interfaces.ItemClickListener;

public class SignsAdapter extends MyBaseAdapter
{
	private String[] mDataset = new String[8];

	public SignsAdapter(ItemClickListener listener)
	{
		super(listener);

		for (int i = 1; i <= 8; i++)
		{
			mDataset[i - 1] = ParagrafList.pList.get("z" + i);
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
