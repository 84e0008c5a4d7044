/*
 * Static date helpers in the device's default time zone: most compare or shift dates by local
 * calendar day through Calendar, while daysUntil builds on isSameDay's shared yyyyMMdd key and
 * daysBetween works on raw millisecond differences instead.
 */
package net.galderex.mobile.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.galderex.mobile.AssistantApp;

import ru.fennevex.mobile.R;

public final class DateUtils2 {

    /**
     * Two dates with the same key fall on the same local calendar day.
     */
    private static final DateFormat keyFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Truncates toward zero: 172799 seconds gives 1 day.
     */
    public static int secondsToDays(long seconds) {
        return (int) TimeUnit.SECONDS.toDays(seconds);
    }

    /**
     * Adds calendar days to the current time, keeping the local time of day; a negative offset
     * goes back.
     */
    public static long getDateOffsetMillis(int dayOffset) {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, dayOffset);
        return cal.getTime().getTime();
    }

    public static String formatRelativeDate(Date date) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);

        Calendar now = Calendar.getInstance();

        // Year plus day-of-year identifies one local day, so the same date in another year does
        // not match.
        boolean sameDay = calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                          calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);

        if (sameDay) {

            return new SimpleDateFormat("HH:mm").format(date);

        } else {

            // Yesterday is now minus one calendar day, matched by year, month and day of month;
            // older dates, and future dates that are not today, get day/month.
            Calendar dayYesterday = Calendar.getInstance();
            dayYesterday.add(Calendar.DATE, -1);

            Calendar yesterday = Calendar.getInstance();
            yesterday.setTime(date);

            boolean yesterdayDay = dayYesterday.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                                   dayYesterday.get(Calendar.MONTH) == yesterday.get(Calendar.MONTH) &&
                                   dayYesterday.get(Calendar.DATE) == yesterday.get(Calendar.DATE);

            if (yesterdayDay) {

                return AssistantApp.getContext().getResources().getString(R.string.posted_yesterday);

            } else {

                return new SimpleDateFormat("dd/MM").format(date);
            }
        }
    }

    public static boolean isSameDay(Date dateOne, Date dateTwo) {
        String dayOneKey = keyFormat.format(dateOne);
        String dayTwoKey = keyFormat.format(dateTwo);
        return dayOneKey.equals(dayTwoKey);
    }

    public static int daysUntil(Date from, Date to) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(from);
        // Counting starts at 1, so a target on the same day as from gives 1 and one two days later
        // gives 3; results run from 1 to 14, and 14 also covers targets 13 or more days ahead or
        // before from.
        int daysUntil = 1;
        // Looks at most 14 days ahead
        while (daysUntil < 14 && !isSameDay(cal.getTime(), to)) {
            daysUntil++;
            cal.add(Calendar.DATE, 1);
        }
        return daysUntil;
    }

    public static int daysBetween(Date from, Date to, RoundingType roundingType) {
        double millis = to.getTime() - from.getTime();
        // Example: 36 hours is 1.5 days, giving 1 for FLOOR, 2 for CEILING and 2 when rounded; a
        // to before from gives negative counts.
        double days = millis / (1000 * 60 * 60 * 24);
        switch (roundingType) {
            case FLOOR:
                return (int) Math.floor(days);
            case CEILING:
                return (int) Math.ceil(days);
            default:
                return (int) Math.round(days);
        }
    }
}
