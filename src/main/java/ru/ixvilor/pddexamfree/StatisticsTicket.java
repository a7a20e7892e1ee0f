/*
 * Keeps one true-answer count per ticket number, in memory and in the "stat" preferences file
 * under "statTicket" as "number:count" pairs joined by '/'. A first run seeds tickets 1 to 40 with
 * -1 and saves; later runs parse the stored text. Each set call saves at once, and the singleton
 * holds the application context of the first caller.
 */
package ru.ixvilor.pddexamfree;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class StatisticsTicket {
	private Map<Integer, Integer> statItemsMap = new HashMap<Integer, Integer>();
	
	private Context context;

	private static StatisticsTicket instance;
	
	private StatisticsTicket(Context context) {
		this.context = context.getApplicationContext();
		
		SharedPreferences pref = context.getSharedPreferences("stat", Context.MODE_PRIVATE);
		
		String stat = pref.getString("statTicket", "");

		// if read errors or file are not exist
		if ("".equals(stat)) {
			firstInit();
			save();
		} else {
			init();
		}
	}
	
	public void save() {
		SharedPreferences pref = context.getSharedPreferences("stat", Context.MODE_PRIVATE);
		
		String outStat = "";
		for (Integer i : statItemsMap.keySet()) {
			if (!"".equals(outStat)) {
				outStat += "/";
			}
			// Example: ticket 3 with 17 true answers is written as "3:17".
			outStat += i + ":" + statItemsMap.get(i);
		}
		
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("statTicket", outStat);
		ed.commit();
	}
	
	public void firstInit() {
		statItemsMap.clear();
		
		for(int i = 1; i <= 40; i++) {
			statItemsMap.put(i, -1);
		}
	}
	
	public void init() {
		SharedPreferences pref = context.getSharedPreferences("stat", Context.MODE_PRIVATE);
		String[] statSource = pref.getString("statTicket", "").split("/");
		String[] pair;
		
		for (int i =0; i < statSource.length; i++) {
			pair = statSource[i].split(":");
			// A pair without ':' or with a non-numeric part throws while the singleton is being
			// built.
			statItemsMap.put(Integer.parseInt(pair[0]), Integer.parseInt(pair[1]));
		}
	}
	
	public void clear() {
		firstInit();
		save();
	}
	
	/**
	 * Unboxing a missing entry throws NullPointerException, so ticketNum must be one of the stored
	 * numbers.
	 */
	public int getTrueAnswerForTicket(int ticketNum) {
		return statItemsMap.get(ticketNum);
	}
	
	public void setTrueAnswerForTicket(int idTicket, int count) {		
		statItemsMap.put(idTicket, count);

		save();
	}

	public static StatisticsTicket getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsTicket(context);
		}
		
		return instance;
	}
}
