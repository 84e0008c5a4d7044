package ru.fennevex.mobile.objectmodel.user;

import java.io.Serializable;

/**
 * 
 * Класс хранит информацию об одном достижении пользователя. В частности ключ
 * достижения и количество полученных достижений данного рода.
 */

public class Achievement implements Serializable {

	private String key;

	private int value;

	/**
	 * Starts false on every new instance; only setNew raises it.
	 */
	private boolean newFlag = false;

	/**
	 * Конструктор:
	 * 
	 * @param key
	 *            - ключ достижения;
	 * 
	 * @param value
	 *            - значение достижения.
	 */
	public Achievement(final String key, final int value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public int getValue() {
		return value;
	}

	public boolean isNew() {
		return newFlag;
	}

	public void setNew(boolean newFlag) {
		this.newFlag = newFlag;
	}

	/**
	 * Overwrites the count passed to the constructor, so getValue returns the latest series value.
	 */
	public void setSeries(int value) {
		this.value = value;
	}

	@Override public String toString() {
		return "Achievement [key=" + key + ", value=" + value + "]";
	}
}
