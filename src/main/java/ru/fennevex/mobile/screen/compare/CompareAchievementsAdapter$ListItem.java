package ru.fennevex.mobile.screen.compare;

/**
 * One comparison row: an achievement key with the left and right player's value, 0 where that
 * player lacks it.
 */
public class CompareAchievementsAdapter$ListItem {
	final CompareAchievementsAdapter adapter;
	private String key;
	/**
	 * Package-visible so the adapter can read the values directly as well as through the getters.
	 */
	int leftValue;
	int rightValue;

	public CompareAchievementsAdapter$ListItem(CompareAchievementsAdapter outer, String key, int leftValue, int rightValue) {
		this.adapter = outer;
		this.key = key;
		this.leftValue = leftValue;
		this.rightValue = rightValue;
	}

	public String getKey() {
		return key;
	}

	public int getLeftValue() {
		return leftValue;
	}

	public int getRightValue() {
		return rightValue;
	}
}
