/*
 * Keeps per-theme answer counts in memory as theme name to StatItem and mirrors them in the "stat"
 * preferences file under key "stat", as StatItem strings joined by '/'. On first creation an empty
 * stored value makes it seed a zero entry for each theme from TicketFactory and save; otherwise
 * the stored text is parsed. Each increment rewrites the whole string, and getFalseThemeList feeds
 * TicketFactory when it picks exam questions.
 */
package ru.ixvilor.pddexamfree;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.ixvilor.pddexamfree.orm.Theme;

public class Statistics {
	private Map<String, StatItem> statItemsMap = new HashMap<String, StatItem>();
	
	private Context context;

	private static Statistics instance;
	
	private Statistics(Context context) {
		this.context = context.getApplicationContext();
		
		SharedPreferences pref = context.getSharedPreferences("stat", Context.MODE_PRIVATE);
		
		String stat = pref.getString("stat", "");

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
		// HashMap iteration order decides the order in the stored text; tags must not contain '/'
		// or ':' or they will not parse back.
		for (String key : statItemsMap.keySet()) {
			if (!"".equals(outStat)) {
				outStat += "/";
			}
			outStat += statItemsMap.get(key);
		}
		
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("stat", outStat);
		// commit writes synchronously on the calling thread, so every increment does disk work.
		ed.commit();
	}
	
	public void firstInit() {
		// May build TicketFactory and read the database if no instance exists yet.
		TicketFactory tf = TicketFactory.getInstance(context);
		
		statItemsMap.clear();
		
		for (Theme theme : tf.getThemes()) {
			statItemsMap.put(theme.getName(), new StatItem(theme.getName(), 0, 0));
		}
	}
	
	public void init() {
		SharedPreferences pref = context.getSharedPreferences("stat", Context.MODE_PRIVATE);
		String[] statSource = pref.getString("stat", "").split("/");
		StatItem si;
		
		for (int i =0; i < statSource.length; i++) {
			si = new StatItem(statSource[i]);
			statItemsMap.put(si.getTag(), si);
		}
	}
	
	public void incStatAnswer(String tag, int incCount, boolean incTrue) {
		// The tag must already be in the map; an unknown tag gives null here and a
		// NullPointerException below.
		StatItem si = statItemsMap.get(tag);
		
		if (incTrue) {
			si.setTrueAnswer(si.getTrueAnswer() + incCount);
		} else {
			si.setFalseAnswer(si.getFalseAnswer() + incCount);
		}
		
		save();
	}
	
	public void incTrueAnswer(String tag, int incCount) {
		incStatAnswer(tag, incCount, true);
	}
	
	public void incFalseAnswer(String tag, int incCount) {
		incStatAnswer(tag, incCount, false);
	}
	
	public void clear() {
		firstInit();
		save();
	}
	
	public int getTrueAnswer(String tag) {
		StatItem si = statItemsMap.get(tag);
		
		// Unknown tags count as zero.
		return si != null ? si.getTrueAnswer() : 0;
	}
	
	public int getFalseAnswer(String tag) {
		StatItem si = statItemsMap.get(tag);

		return si != null ? si.getFalseAnswer() : 0;
	}
	
	/**
	 * Returns the themes whose false answers exceed their true ones, in HashMap order;
	 * TicketFactory draws one extra question per entry when considering statistics.
	 */
	public List<String> getFalseThemeList() {
		List<String> ls = new ArrayList<String>();
		
		for (String key : statItemsMap.keySet()) {
			if (statItemsMap.get(key).getFalseAnswerCorrect() > 0) {
				ls.add(key);
			}
		}
		
		return ls;
	}

	/**
	 * Not synchronized. The application context of the first call is kept for the life of the
	 * process.
	 */
	public static Statistics getInstance(Context context) {
		if (instance == null) {
			instance = new Statistics(context);
		}
		return instance;
	}
}
