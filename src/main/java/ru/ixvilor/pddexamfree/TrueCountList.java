/*
 * Maps ticket numbers to counts of correct answers, with -1 used by createEmptyTickets for every
 * ticket, and converts the map to and from a comma-separated "key=value" string.
 */
package ru.ixvilor.pddexamfree;

import java.util.HashMap;
import java.util.Map;

public class TrueCountList
{

	private Map<Integer, Integer> countMap = new HashMap<>();

	public TrueCountList()
	{
	}

	/**
	 * Parses the toString format, for example "1=18,2=-1". An empty string or a pair without "="
	 * throws, from parseInt or from the array index.
	 */
	public TrueCountList(String str)
	{
		String[] items = str.split(",");
		for(String item : items)
		{
			String[] keyValue = item.split("=");
			countMap.put(Integer.parseInt(keyValue[0]),Integer.parseInt(keyValue[1]));
		}
	}

	public static TrueCountList createEmptyTickets(int ticketCount)
	{
		TrueCountList tcl = new TrueCountList();
		for (int i = 0; i < ticketCount; i++)
		{
			tcl.addItem(i + 1, -1);
		}
		return tcl;
	}

	public void addItem(int ticketNumb, int trueCount)
	{
		countMap.put(ticketNumb, trueCount);
	}

	public int getTrueCount(int ticketNumb)
	{
		// Unboxing throws NullPointerException for a ticket number that was never added.
		return countMap.get(ticketNumb);
	}

	public void setTrueCount(int ticketNumb, int trueCount)
	{
		countMap.put(ticketNumb, trueCount);
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for(Integer key : countMap.keySet())
		{
			// A comma goes before every pair except the first. Pairs follow HashMap order, not
			// ticket order.
			if (!"".equals(sb.toString()))
			{
				sb.append(",");
			}
			sb.append(key + "=" + String.valueOf(countMap.get(key)));
		}
		return sb.toString();
	}

}
