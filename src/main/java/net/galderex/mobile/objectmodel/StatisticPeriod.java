/*
 * Defines three statistics periods, each pairing a stored preference index with its length in
 * hours: 24, 168 and 336. A period converts to and from a string key and a preference index, and
 * unknown input falls back to one day. getName picks a localized label from app resources.
 * findNotNullBiggestPeriod walks the periods from longest to shortest, using the order that
 * getDescByTimePeriodList builds from getHourList's sorted hours, and returns the first period
 * whose hour count maps to a non-null value.
 */
package net.galderex.mobile.objectmodel;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import wgn.api.utils.Logger;

import ru.fennevex.mobile.R;

/**
 * Period of stored statistics data.
 *
 */
public enum StatisticPeriod {
    ONE_DAY(StatisticPeriodUserPrefKeys.USER_PREF_KEY_ONE_DAY, StatisticHours.HOURS_ONE_DAY),
    ONE_WEEK(StatisticPeriodUserPrefKeys.USER_PREF_KEY_ONE_WEEK, StatisticHours.HOURS_ONE_WEEK),
    TWO_WEEKS(StatisticPeriodUserPrefKeys.USER_PREF_KEY_TWO_WEEKS, StatisticHours.HOURS_TWO_WEEKS);

    /**
     * Contains hours values in each {@link StatisticPeriod} according.
     *
     */
    public interface StatisticHours {

        /** Hours in one day. */
        public static final int HOURS_ONE_DAY = 24;

        /** Hours in one week. */
        public static final int HOURS_ONE_WEEK = HOURS_ONE_DAY * 7;

        /** Hours in two weeks. */
        public static final int HOURS_TWO_WEEKS = HOURS_ONE_WEEK * 2;
    }

    /**
     * Contains keys values in {@link StatisticPeriod} according.
     * 
     */
    public interface StatisticPeriodUserPrefKeys {

        /**
         * The default index 1 is the one-week period.
         */
        public static final int DEFAULT_USER_PREF_KEY = 1;
        public static final int USER_PREF_KEY_ONE_DAY = 0;
        public static final int USER_PREF_KEY_ONE_WEEK = 1;
        public static final int USER_PREF_KEY_TWO_WEEKS = 2;

    }

    private int mUserPrefKey;
    private int mHours;

    private StatisticPeriod(int userPrefKey, int hours) {
        mUserPrefKey = userPrefKey;
        mHours = hours;
    }

    /**
     * Matching is exact and case-sensitive, so null, "One_Day" or any other string logs a warning
     * and gives ONE_DAY.
     */
    public static StatisticPeriod fromString(String periodStr) {
        if ("one_day".equals(periodStr)) {
            return ONE_DAY;
        } else if ("one_week".equals(periodStr)) {
            return ONE_WEEK;
        } else if ("two_weeks".equals(periodStr)) {
            return TWO_WEEKS;
        } else {
            Logger.logMessage(Log.WARN, "Create StatisticPeriod from String", "Unsupported period!", true);
            return ONE_DAY;
        }
    }

    public final int getUserPrefKey() {
        return mUserPrefKey;
    }

    /**
     * Any index other than 0, 1 or 2 gives ONE_DAY, and unlike fromString it logs no warning.
     */
    public static StatisticPeriod fromUserPrefKey(int userPrefKey) {
        for (StatisticPeriod period : values()) {
            if (period.getUserPrefKey() == userPrefKey) {
                return period;
            }
        }
        return ONE_DAY;
    }

    /**
     * Find biggest period with non null value.
     *
     * @param periodValues     {@link Map} with values keyed by the period in hours
     *                         of each {@link StatisticPeriod}.
     * @return {@link StatisticPeriod} or {@code null}.
     */
    public static StatisticPeriod findNotNullBiggestPeriod(Map<?, ?> periodValues) {
        List<StatisticPeriod> periodList = getDescByTimePeriodList();
        for (StatisticPeriod period : periodList) {
            // Keys are looked up as boxed Integers, so a map keyed by Long or String never
            // matches. For example, {24: x, 168: null} yields ONE_DAY, because 336 is absent and
            // 168 maps to null.
            if (periodValues.get(period.getHours()) != null) {
                return period;
            }
        }
        // Also reached for an empty map.
        return null;
    }

    public static List<Integer> getHourList() {
        // Hours come out in declaration order: [24, 168, 336].
        List<Integer> hourList = new ArrayList<Integer>();
        StatisticPeriod[] periods = StatisticPeriod.values();
        for (StatisticPeriod period : periods) {
            hourList.add(period.getHours());
        }
        return hourList;
    }

    public static List<StatisticPeriod> getDescByTimePeriodList() {
        List<StatisticPeriod> periodList = new ArrayList<StatisticPeriod>();
        List<Integer> hourList = getHourList();
        // Sorting ascending and then reading from the end gives descending order, whatever order
        // the constants are declared in.
        Collections.sort(hourList);
        for (int i = hourList.size() - 1; i >= 0; i--) {
            int hour = hourList.get(i);
            // Maps each hour back to its period, giving [TWO_WEEKS, ONE_WEEK, ONE_DAY]. The break
            // takes the first match, so two periods with the same hour count would both resolve to
            // the earlier one.
            for (StatisticPeriod period : StatisticPeriod.values()) {
                if (period.getHours() == hour) {
                    periodList.add(period);
                    break;
                }
            }
        }
        return periodList;
    }

    public final int getHours() {
        return mHours;
    }

    public final String getKey() {
        // These keys are the inverse of fromString, so fromString(p.getKey()) returns p for each
        // period. With only three constants the default branch is never reached.
        switch (this) {
            case ONE_DAY:
                return "one_day";
            case ONE_WEEK:
                return "one_week";
            case TWO_WEEKS:
                return "two_weeks";
            default:
                Logger.logMessage(Log.WARN, "getKey", "Unsupported period!", true);
                break;
        }
        return "one_day";
    }

    public final String getName(Context context) {
        // A null context gives null rather than a label.
        if (context == null) {
            return null;
        }
        switch (this) {
            case ONE_DAY:
                // ONE_DAY reads a different resource string from the other two periods, and the
                // default case logs a warning and reuses the day label.
                return context.getResources().getString(R.string.progress_day);
            case ONE_WEEK:
                return context.getResources().getString(R.string.widget_period_1);
            case TWO_WEEKS:
                return context.getResources().getString(R.string.widget_period_2);
            default:
                Logger.logMessage(Log.WARN, "getName", "Unsupported period!", true);
                return context.getResources().getString(R.string.progress_day);
        }
    }

}
