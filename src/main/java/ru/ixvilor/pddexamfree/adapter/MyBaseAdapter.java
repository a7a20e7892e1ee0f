package ru.ixvilor.pddexamfree.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.ixvilor.pddexamfree.R;
import ru.ixvilor.pddexamfree.interfaces.ItemClickListener;

/**
 * A list of one-line rows: getData gives a row's text and getColor its background, if any. A tap
 * reports the row's position to the listener.
 */
public abstract class MyBaseAdapter extends RecyclerView.Adapter<MyBaseAdapter.ViewHolder>
{
	protected ItemClickListener listener;

	public MyBaseAdapter(ItemClickListener listener)
	{
		this.listener = listener;
	}

	public abstract String getData(int position);

	public abstract int getCount();

	public Integer getColor(int position)
	{
		return null;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ViewHolder((TextView) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position)
	{
		holder.textView.setText(getData(position));
		Integer color = getColor(position);
		// Recycled rows are reset, so a row without a colour shows none.
		holder.textView.setBackgroundColor(color != null ? color : Color.TRANSPARENT);
		holder.textView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.itemClick(position);
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return getCount();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public TextView textView;

		public ViewHolder(TextView v)
		{
			super(v);
			textView = v;
		}
	}
}
