/*
 * Keeps, for each theme name, a TrueCountList of per-ticket counts and writes them as "theme:list"
 * entries joined by '/'. When nothing is stored, each list is sized from the themed tickets
 * TicketFactory built; otherwise the stored text is parsed back through TrueCountList's string
 * constructor. Every set call rewrites the whole entry.
 */
package ru.ixvilor.pddexamfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import ru.ixvilor.pddexamfree.orm.Theme;

/**
 * Per theme, one true-answer count per themed ticket. Stored under "statTicketTheme" in the shared
 * "stat" file. The singleton keeps the application context of the Activity passed on first call.
 */
public class StatisticsTicketTheme {
	private Map<String, TrueCountList> statItemsMap = new HashMap<String, TrueCountList>();
	
	private Context context;

	private static StatisticsTicketTheme instance;
	
	private StatisticsTicketTheme(Activity act) {
		// Only the application context is kept, so the Activity passed in is not held.
		this.context = act.getApplicationContext();
		
		SharedPreferences pref = act.getSharedPreferences("stat", Context.MODE_PRIVATE);
		
		String stat = pref.getString("statTicketTheme", "");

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
		for (String key : statItemsMap.keySet()) {
			if (!"".equals(outStat)) {
				outStat += "/";
			}
			// The value is TrueCountList's own text; init keeps only the part between the first
			// and second ':', so that text and theme names must contain no ':' or '/'.
			outStat += key + ":" + statItemsMap.get(key);
		}
		
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("statTicketTheme", outStat);
		ed.commit();
	}
	
	public void firstInit() {
		TicketFactory tf = TicketFactory.getInstance(context);
		
		statItemsMap.clear();
		
		for (Theme theme : tf.getThemes()) {
			// The list length is the number of themed tickets. Example: with N questions per
			// ticket, a theme of 2N+1 questions has three tickets and gets three counts. A theme
			// with no questions has no ticket list, and size() then throws.
			statItemsMap.put(theme.getName(), TrueCountList.createEmptyTickets(tf.getTicketThemeList().get(theme.getName()).size()));
		}
	}
	
	public void init() {
		SharedPreferences pref = context.getSharedPreferences("stat", Context.MODE_PRIVATE);
		String[] statSource = pref.getString("statTicketTheme", "").split("/");
		String[] pair;
		
		for (int i = 0; i < statSource.length; i++) {
			pair = statSource[i].split(":");
			statItemsMap.put(pair[0], new TrueCountList(pair[1]));
		}
	}
	
	public void clear() {
		firstInit();
		save();
	}
	
	public int getTrueAnswerForTicketTheme(String theme, int ticketNum) {
		// An unknown theme throws NullPointerException.
		return statItemsMap.get(theme).getTrueCount(ticketNum);
	}
	
	public void setTrueAnswerForTicketTheme(String theme, int idTicket, int count) {
		statItemsMap.get(theme).setTrueCount(idTicket, count);

		save();
	}

	/**
	 * Not synchronized; the first Activity decides which context is kept.
	 */
	public static StatisticsTicketTheme getInstance(Activity act) {
		if (instance == null) {
			instance = new StatisticsTicketTheme(act);
		}
		
		return instance;
	}
}
