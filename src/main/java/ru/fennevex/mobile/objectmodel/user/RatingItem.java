/*
 * Immutable rating entry holding its key, Android resource ids for the icon and the short and long
 * titles, a value and a position. All fields are fixed by the constructor.
 */
package ru.fennevex.mobile.objectmodel.user;

import java.io.Serializable;

/**
 * Класс ресурсов для локализации точки рейтинга
 */
public class RatingItem implements Serializable {

	private String key;

	/**
	 * The three ids are resource identifiers; the caller resolves them to drawables or strings.
	 */
	private int iconId;

	private int shortTitleId;

	private int longTitleId;

	private double value;

	/**
	 * Kept as a double like value; nothing here rounds it or limits its range.
	 */
	private double position;

	/**
	 * Конструктор
	 * 
	 * @param key
	 *            ключ точки рейтинга
	 */
	public RatingItem(final String key, final int iconId, final int shortTitleId,
	                final int longTitleId, final double value, final double position) {
		this.key = key;
		this.iconId = iconId;
		this.shortTitleId = shortTitleId;
		this.longTitleId = longTitleId;
		this.value = value;
		this.position = position;
	}

	public int getIconId() {
		return iconId;
	}

	public String getKey() {
		return key;
	}

	public int getLongTitleId() {
		return longTitleId;
	}

	public double getPosition() {
		return position;
	}

	public int getShortTitleId() {
		return shortTitleId;
	}

	public double getValue() {
		return value;
	}
}
