/*
 * Holds a user's experience figures: total, average and maximum, plus deltas for the average and
 * the maximum. Each of the three main setters also resolves its caption through the Context given
 * at construction. A caption stays null until its setter has been called.
 */
package ru.fennevex.mobile.objectmodel.user;

import android.content.Context;

import java.io.Serializable;

import ru.fennevex.mobile.R;

/**
 * Класс хранит данные об опыте пользователя
 */
public class ExperienceData implements Serializable {

	/**
	 * Transient, so it is null after deserialization, and calling setSummarry, setAverage or
	 * setMax then would throw NullPointerException. Captions already set are plain strings and do
	 * survive.
	 */
	private transient Context context = null;

	private int summary;

	private String summaryLabel;

	private double average;

	private String averageLabel;

	private int max;

	private String maxLabel;

	/**
	 * The deltas have no caption and do not use the context, so they can be set at any time.
	 */
	private double averageDelta;

	private int maxDelta;

	/**
	 * Конструктор
	 * 
	 * @param context
	 *            контекст для получения подписей
	 */
	public ExperienceData(final Context context) {
		this.context = context;
	}

	public void setSummarry(final int summary) {
		// The caption is fetched on every call, so getSummaryLabel returns null until this has run
		// at least once.
		summaryLabel = context.getResources().getString(R.string.summaryExp);
		this.summary = summary;
	}

	public void setAverage(final double average) {
		averageLabel = context.getResources().getString(R.string.averageExp);
		this.average = average;
	}

	public void setMax(final int max) {
		maxLabel = context.getResources().getString(R.string.maxExp);
		this.max = max;
	}

	public int getSummary() {
		return summary;
	}

	public double getAverage() {
		return average;
	}

	public int getMax() {
		return max;
	}

	public String getSummaryLabel() {
		return summaryLabel;
	}

	public String getAverageLabel() {
		return averageLabel;
	}

	public String getMaxLabel() {
		return maxLabel;
	}

	public double getAverageDelta() {
		return averageDelta;
	}

	public void setAverageDelta(double averageDelta) {
		this.averageDelta = averageDelta;
	}

	public int getMaxDelta() {
		return maxDelta;
	}

	public void setMaxDelta(int maxDelta) {
		this.maxDelta = maxDelta;
	}
}
