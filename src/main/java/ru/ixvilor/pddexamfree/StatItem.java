/*
 * Holds one tag's counts of true and false answers and turns them into the text "tag:true:false"
 * and back, which is how Statistics stores them.
 */
package ru.ixvilor.pddexamfree;

public class StatItem {
	private String tag = "";
	private int trueAnswer = 0;
	private int falseAnswer = 0;
	
	/**
	 * Needs at least three ':'-separated parts, and the tag must not contain ':'. Example:
	 * "Signs:3:5" gives tag Signs, 3 true, 5 false; fewer parts throw
	 * ArrayIndexOutOfBoundsException and non-numeric counts throw NumberFormatException.
	 */
	public StatItem(String sourceStr) {
		String[] elements = sourceStr.split(":");

		tag = elements[0];
		trueAnswer = Integer.parseInt(elements[1]);
		falseAnswer = Integer.parseInt(elements[2]);
	}
	
	public StatItem(String tag, int trueAnswer, int falseAnswer) {
		setTag(tag);
		setTrueAnswer(trueAnswer);
		setFalseAnswer(falseAnswer);
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getTrueAnswer() {
		return trueAnswer;
	}

	public void setTrueAnswer(int trueAnswer) {
		this.trueAnswer = trueAnswer;
	}

	public int getFalseAnswer() {
		return falseAnswer;
	}

	public void setFalseAnswer(int falseAnswer) {
		this.falseAnswer = falseAnswer;
	}
	
	/**
	 * False answers left over after subtracting true ones, never below zero. Example: 5 false and
	 * 3 true give 2; 2 false and 4 true give 0.
	 */
	public int getFalseAnswerCorrect() {
		int cou = falseAnswer - trueAnswer;
		if (cou <= 0) {
			cou = 0;
		}
		return cou;
	}
	
	public String toString() {
		return tag + ":" + trueAnswer + ":"  + falseAnswer;
	}
}
