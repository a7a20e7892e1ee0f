/*
 * Loads every ticket and its questions from the database once and keeps them in a singleton,
 * together with a flat list of all questions. Questions are also regrouped by theme name into
 * themed tickets holding up to QUESTIONS_IN_TICKET questions each, in database order. Exam tickets
 * are built by random draws without repeats, and when asked to consider statistics the last slots
 * are filled from the themes Statistics reports as weak. getInstance is synchronized so the
 * background warm-up and later callers share one build.
 */
package ru.ixvilor.pddexamfree;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ru.ixvilor.pddexamfree.orm.DatabaseHelper;
import ru.ixvilor.pddexamfree.orm.HelperFactory;
import ru.ixvilor.pddexamfree.orm.Quest;
import ru.ixvilor.pddexamfree.orm.Theme;
import ru.ixvilor.pddexamfree.orm.Ticket;

public class TicketFactory {
	private List<Ticket> ticketList;
	/**
	 * Every question of every ticket in load order; uniform random draws for exam tickets pick
	 * from here.
	 */
	private List<Quest> allQuests;
	private List<Theme> themes;
	/**
	 * LinkedHashMap keeps the themes in the order their first question was met.
	 */
	private Map<String, List<Ticket>> ticketThemeList;
	private Context context;
	/**
	 * Shared generator for getUniqRandQuest; getRandQuestForTheme makes a new one per call.
	 */
	private Random rand = new Random();

	// Singleton realization
	private static TicketFactory instance;

	private TicketFactory(Context context) {
		// init context; the application's, so that no activity is kept
		this.context = context.getApplicationContext();

		// initialize internal fields
		ticketList = new ArrayList<Ticket>();
		allQuests = new ArrayList<Quest>();
		themes = new ArrayList<Theme>();

		ticketThemeList = new LinkedHashMap<String, List<Ticket>>();

		// db descriptor
		DatabaseHelper helper = HelperFactory.getHelper();
		// On SQLException the stack trace is printed and the lists keep whatever was filled before
		// the failure, possibly nothing.
		try {
			themes = helper.getThemeDAO().getAllThemes();
			// get all tickets
			for (Ticket ticket : helper.getTicketDAO().getAllTickets()) {
				ticketList.add(ticket);
				// fill theme ticket (like tag)
				for (Quest quest : ticket.getQuests()) {
					allQuests.add(quest);
					addToThemes(quest.getTheme().getName(), quest);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * These getters return the internal collections, so a caller's changes are seen by every other
	 * user of the singleton.
	 */
	public List<Ticket> getTicketList() {
		return ticketList;
	}

	public List<Theme> getThemes() {
		return themes;
	}

	public Map<String, List<Ticket>> getTicketThemeList() {
		return ticketThemeList;
	}

	/**
	 * An unseen tag gets an empty list and the method calls itself once, which then takes the
	 * empty-list branch. Later questions go into the last ticket until it is full and then start a
	 * new one. Example: with N per ticket, the (N+1)th question of a theme opens its second
	 * ticket.
	 */
	private void addToThemes(String tag, Quest q) throws SQLException {
		if (ticketThemeList.containsKey(tag)) {
			// take old ticket
			List<Ticket> tickets = ticketThemeList.get(tag);
			// add Quest to old ticket or create new ticket
			if (tickets.size() == 0) {
				addNewTicket(q, tickets);
			} else {
				if (tickets.get(tickets.size() - 1).getQuests().size() < ExamConst.QUESTIONS_IN_TICKET) {
					// add quest to last ticket
					tickets.get(tickets.size() - 1).addQuestEx(q);
				} else {
					addNewTicket(q, tickets);
				}
			}
		} else {
			ticketThemeList.put(tag, new ArrayList<Ticket>());
			addToThemes(tag, q);
		}
	}

	private void addNewTicket(Quest q, List<Ticket> tickets) throws SQLException {
		Ticket t = new Ticket();
		t.addQuestEx(q);
		tickets.add(t);
	}

	/**
	 * An unknown tag gives a null list and a NullPointerException; a new list is returned, so
	 * callers may change it freely.
	 */
	public List<Quest> getQuestsForTheme(String tag) {
		List<Quest> result = new LinkedList<Quest>();
		List<Ticket> ticketList = ticketThemeList.get(tag);
		for (Ticket ticket : ticketList) {
			for (Quest quest : ticket.getQuests()) {
				result.add(quest);
			}
		}
		return result;
	}

	public Quest getRandQuestForTheme(String tag) {
		List<Quest> ls = getQuestsForTheme(tag);
		
		Random r = new Random();
		
		// A theme with no questions makes nextInt(0) throw IllegalArgumentException.
		return ls.get(r.nextInt(ls.size()));
	}

	public static synchronized TicketFactory getInstance(Context context) {
		if (instance == null) {
			instance = new TicketFactory(context);
		}

		return instance;
	}

	public Ticket getTicketForExam(boolean considerStat) {
		Ticket ticket = new Ticket();
		Statistics stat = Statistics.getInstance(context);
		List<String> ls = stat.getFalseThemeList();
		// если нужно посчитать статистику и все ок со статистикой
		boolean needThemedQuest = considerStat && ls.size() != 0;
		int startIndex;
		
		// With more than five weak themes, slots from 15 on each take the next theme in list
		// order; with five or fewer, exactly that many trailing slots do. Example: two weak themes
		// leave the first QUESTIONS_IN_TICKET - 2 slots fully random and give the last two one
		// question each.
		if (ls.size() > 5) {
			startIndex = 15;
		} else {
			startIndex = ExamConst.QUESTIONS_IN_TICKET - ls.size();
		}
		
		int fCounter = 0;
		for (int i = 0; i < ExamConst.QUESTIONS_IN_TICKET; i++) {
			if (needThemedQuest && i >= startIndex) {
				ticket.addQuestEx(getUniqRandQuestForTheme(ticket, ls.get(fCounter)));
				fCounter++;
			} else {
				ticket.addQuestEx(getUniqRandQuest(ticket));
			}
		}

		return ticket;
	}

	private Quest getUniqRandQuestForTheme(Ticket ticket, String theme) {
		// When the ticket already holds all of the theme's questions, any other one is drawn.
		if (ticket.getQuests() != null && ticket.getQuests().containsAll(getQuestsForTheme(theme))) {
			return getUniqRandQuest(ticket);
		}
		Quest quest = getRandQuestForTheme(theme);
		
		// A null question list means the ticket is still empty, so any draw is accepted.
		while (ticket.getQuests() != null && ticket.getQuests().contains(quest)) {
			quest = getRandQuestForTheme(theme);
		}
		
		return quest;
	}
	
	private Quest getUniqRandQuest(Ticket ticket) {
		// Redraws until the question is not yet in the ticket; this ends only if allQuests has a
		// question outside the ticket, and an empty allQuests makes nextInt(0) throw.
		Quest quest = allQuests.get(rand.nextInt(allQuests.size()));

		while (ticket.getQuests() != null && ticket.getQuests().contains(quest)) {
			quest = allQuests.get(rand.nextInt(allQuests.size()));
		}

		return quest;
	}
}
