/*
 * Mutable rating entry holding a key, an integer value and a place; unlike RatingItem it is not
 * Serializable and holds no resource ids.
 */
package ru.fennevex.mobile.objectmodel.user;

public class RatingItem20 {

	private String key = null;

	private int place = 0;

	private int value = 0;

	/**
	 * The value comes before the place in the argument list; swapping them at a call site compiles
	 * silently because both are int.
	 */
	public RatingItem20(final String key, final int value, final int place) {
		this.key = key;
		this.value = value;
		this.place = place;
	}

	public String getKey() {
		return key;
	}

	public int getPlace() {
		return place;
	}

	public int getValue() {
		return value;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public void setPlace(final int place) {
		this.place = place;
	}

	public void setValue(final int value) {
		this.value = value;
	}
}
