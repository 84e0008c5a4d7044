/*
 * Names the three statistic periods and converts each one to the string key used in responses,
 * back from that key, and to a localized title. getKey and fromString are inverses for the three
 * known keys. Any other input, including null, makes fromString log a warning and fall back to
 * ONE_DAY.
 */
package ru.fennevex.mobile.objectmodel;

import android.content.Context;
import android.content.res.Resources;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.utils.D;

/**
 * Statistic period.
 */
public enum StatisticPeriod {

    /**
     * One day.
     */
    ONE_DAY,

    /**
     * One week.
     */
    ONE_WEEK,

    /**
     * Two weeks.
     */
    TWO_WEEKS;

    /**
     * Returns response string.
     */
    public final String getKey() {
        // Each listed case overwrites this value; the default branch could only run for a constant
        // added without its own case.
        String result = "one_day";

        switch (this) {
            case ONE_DAY:
                result = "one_day";
                break;
            case ONE_WEEK:
                result = "one_week";
                break;
            case TWO_WEEKS:
                result = "two_weeks";
                break;
            default:
                result = "one_day";
                D.w("Get Period Localized Title", "Unsupported period!");
                break;
        }

        return result;
    }

    /**
     * Create period object by string.
     * 
     * @param key - response string.
     * @return Period.
     */
    public static StatisticPeriod fromString(String key) {
        StatisticPeriod result = StatisticPeriod.ONE_DAY;

        // Putting the literal first means a null key falls through to the final else instead of
        // throwing.
        if ("one_day".equals(key)) {
            result = StatisticPeriod.ONE_DAY;
        }

        else if ("one_week".equals(key)) {
            result = StatisticPeriod.ONE_WEEK;
        }

        else if ("two_weeks".equals(key)) {
            result = StatisticPeriod.TWO_WEEKS;
        }

        else {
            // An unknown key still returns ONE_DAY, so the result alone cannot tell an
            // unrecognized key from "one_day".
            D.w("Create StatisticPeriod from String", "Unsupported period!");
        }

        return result;
    }

    /**
     * Returns localized title.
     * 
     * @param context - application context.
     * @return title.
     */
    public final String getLocalizedTitle(Context context) {
        String result = "";
        // context must be non-null, because getResources is called on it before the switch.
        Resources r = context.getResources();

        switch (this) {
            case ONE_DAY:
                result = r.getString(R.string.statistic_title_one_day);
                break;
            case ONE_WEEK:
                result = r.getString(R.string.statistic_title_one_week);
                break;
            case TWO_WEEKS:
                result = r.getString(R.string.statistic_title_two_weeks);
                break;
            default:
                result = r.getString(R.string.statistic_title_one_day);
                D.w("Get Period Localized Title", "Unsupported period!");
                break;
        }

        return result;
    }

}
