/*
 * Holds the mutable state of one exam run as public fields read and written directly: mode, a
 * per-question status array sized QUESTIONS_IN_TICKET, lists of all, true and false questions with
 * their numbers and chosen variants, answer counters and an optional timer. setActivity passes the
 * current ExamFragment on to the timer.
 */
package ru.ixvilor.pddexamfree;

import java.util.ArrayList;
import java.util.List;

import ru.ixvilor.pddexamfree.fragment.ExamFragment;
import ru.ixvilor.pddexamfree.orm.Quest;

public class ResultData {
	public int mode;
	public int [] questStatus = new int[ExamConst.QUESTIONS_IN_TICKET];
	public List<Quest> falseQuest = new ArrayList<Quest>();
	public List<Quest> allQuest = new ArrayList<Quest>();
	public List<Quest> trueQuest = new ArrayList<Quest>();
	public List<Integer> falseQuestNum = new ArrayList<Integer>();
	public List<Integer> allQuestNum = new ArrayList<Integer>();
	public List<Integer> variantNum = new ArrayList<Integer>();
	public List<Integer> allVariantNum = new ArrayList<Integer>();
	public int questNumber = 0;
	public TimeObject time = null;
	public int tQuestCount = 0;
	public int fQuestCount = 0;
	public int questLeft = 1;
	public int ticketNumber;
	public String themeStr;
	
	public ResultData() {
		
	}
	
	public ResultData(TimeObject t) {
		time = t;
	}
	
	public void setTimer(TimeObject t) {
		time = t;
	}
	
	/**
	 * Does nothing when no timer was given through the constructor or setTimer.
	 */
	public void setActivity(ExamFragment ea) {
		if (time != null) {
			time.setActivity(ea);
		}
		
	}
}
