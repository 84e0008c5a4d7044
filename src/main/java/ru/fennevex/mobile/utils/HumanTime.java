/*
 * Turns the gap between a given Date and the current moment into a short phrase in Russian or
 * English. getTimeFromNow measures the gap in whole minutes and picks a form by its sign and size:
 * a minute count, hours plus minutes, a today, yesterday or tomorrow phrase with HH:mm, or a full
 * date from formatDate. getMinuteWord and getHourWord supply the noun that agrees with each count.
 */
package ru.fennevex.mobile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class HumanTime {
	
	/**
	 * Shadows java.util.Locale inside this class, which is why formatDate writes
	 * java.util.Locale.ENGLISH in full. Every check compares against RU, so EN and null both give
	 * English text.
	 */
	public static enum Locale {
		RU,
		EN
	}
	
	/*
	 * Generate human-readable string which representing
	 * how much time left from now to the given time.
	 */
	public static String getTimeFromNow(Date givenTime, Locale locale) {
		// The thresholds below (60 and 24 * 60) are counted in minutes, so they hold only for this
		// unit.
		TimeUnit units = TimeUnit.MINUTES;
		Date now = new Date();
		long milliseconds = givenTime.getTime() - now.getTime();
		
		switch (units) {
		case MINUTES:
			// Integer division truncates toward zero, so a target 59 seconds ahead yields 0 and
			// takes the past branch below.
			milliseconds = milliseconds/(60 * 1000);
			break;
		case HOURS:
			milliseconds = milliseconds/(60 * 60 * 1000);
			break;
		case DAYS:
			milliseconds = milliseconds/(24 * 60 * 60 * 1000);
			break;
		default:
			break;
		}
		
		int difference = (int)milliseconds;
		String humanTime;
		
		if (difference > 0) {
			if (difference < 60) {
				humanTime = (Locale.RU == locale) ? ("через " +  difference + " " + getMinuteWord(difference, locale)) : ("in " +  difference + " " + getMinuteWord(difference, locale));
			} else if (difference < 24 * 60) {
				// Example: 125 minutes ahead gives 2 hours and 5 minutes, in English "in 2 hours 5
				// minutes".
				int minutes = difference % 60;
				int hours = difference / 60;
				
				humanTime = (Locale.RU == locale) ?  ("через " +  hours + " " + getHourWord(hours, locale) + " " + minutes + " " + getMinuteWord(minutes, locale)) : ("in " +  hours + " " + getHourWord(hours, locale) + " " + minutes + " " + getMinuteWord(minutes, locale));
			} else {
				// Compares only the target's day of the month with today's plus one; any other
				// target more than 24 hours ahead gets the full date.
				boolean tomorrow = (givenTime.getDate() == (new Date().getDate() + 1)) ? true : false;
				if (tomorrow) {
					SimpleDateFormat format = new SimpleDateFormat("HH:mm");
					format.setTimeZone(TimeZone.getDefault());
					humanTime = (Locale.RU == locale) ? ("завтра, в " + format.format(givenTime)) : ("tommorow, at " + format.format(givenTime));
				} else {
					humanTime = formatDate(givenTime, locale);
				}
			}
		} else {
			// Zero lands here as well as past times, and past gaps of an hour or more are shown as
			// a clock time rather than a count.
			int diff = Math.abs(difference);
			
			if (diff < 60) {
				humanTime = (Locale.RU == locale) ? (diff + " " + getMinuteWord(diff, locale) + " назад") : (diff + " " + getMinuteWord(diff, locale) + " ago");
			} else {
				// Unlike the tomorrow check, these compare the full calendar day (year, month and day).
				SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
				boolean today = dayFormat.format(givenTime).equals(dayFormat.format(now));
				// Shifting the target forward one day and matching today's date detects yesterday.
				// Example: now 01:00, target 23:30 the evening before, 90 minutes back, not today,
				// the shifted target falls today, giving "yesterday, at 23:30".
				boolean yesterday = dayFormat.format(new Date(givenTime.getTime() + 24L * 60 * 60 * 1000)).equals(dayFormat.format(now));
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				format.setTimeZone(TimeZone.getDefault());
				
				if (today) {
					humanTime = (Locale.RU == locale) ? ("сегодня, в " + format.format(givenTime)) : ("today, at " + format.format(givenTime));
				} else if (yesterday) {
					humanTime = (Locale.RU == locale) ? ("вчера, в " + format.format(givenTime)) : ("yesterday, at " + format.format(givenTime));
				} else {
					humanTime = formatDate(givenTime, locale);
				}
			}
		}
		
		return humanTime;
	}
	
	/**
	 * The Russian form follows the last digit unless the tens digit is 1: 21 adds у, 3 adds ы,
	 * while 12 and 25 keep the base form. English uses the plural only above 1.
	 */
	private static String getMinuteWord(int minutes, Locale locale) {
		String minuteWord;
		if (Locale.RU == locale) {
			minuteWord = "минут";
			int last = minutes % 10;
			int tenth =  minutes / 10;
			
			if (1 != tenth) { 
				if (1 == last) {
					minuteWord += "у";
				} else if (last > 1 && last < 5){
					minuteWord += "ы";
				}
			}
		} else {
			minuteWord = minutes > 1 ? "minutes" : "minute";
		}
		
		return minuteWord;
	}
	
	/**
	 * Same last-digit rule for hours: 1 and 21 keep the bare noun, 2 to 4 and 22 to 24 add а, and
	 * every other count adds ов, with a tens digit of 1 forcing ов for 10 to 19.
	 */
	private static String getHourWord(int hours, Locale locale) {
		String hourWord;
		
		if (Locale.RU == locale) {
			hourWord = "час";
			int last = hours % 10;
			int tenth =  hours / 10;
			
			if (1 != tenth) { 
				if (1 != last) {
					if (last > 1 && last < 5){
						hourWord += "а";
					} else {
						hourWord += "ов";
					}
				}
			} else {
				hourWord += "ов";
			}
		} else {
			hourWord = hours > 1 ? "hours" : "hour";
		}
		
		return hourWord;
	}
	
	/*
	 * Format given date according to the locale
	 */
	private static String formatDate(final Date d, final Locale loc) {
		SimpleDateFormat sdf;
		
		if (Locale.RU == loc) {
			// Without a locale argument the Russian pattern takes day and month names from the
			// device's default locale, while the English branch forces English names.
			sdf = new SimpleDateFormat("EEE, d MMM, HH:mm");
			sdf.setTimeZone(TimeZone.getDefault());
		} else {
			sdf = new SimpleDateFormat("EEE, MMM d, 'at' HH:mm", java.util.Locale.ENGLISH);
		}
		
		return sdf.format(d);
	}
	
	public static enum TimeUnit {
		MINUTES,
		HOURS,
		DAYS
	}
}
