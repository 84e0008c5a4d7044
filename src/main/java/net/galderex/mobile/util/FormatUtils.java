package net.galderex.mobile.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.galderex.mobile.uicomponents.CustomTypefaceSpan;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clan.ClanMember;
import wgn.api.wotobject.gm20.GM2Front;

/**
 * Text formatting shared by the screens: clan tags in the clan's colour, counts with their units,
 * deltas, ordinals, relative dates, and spans on text views.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * Colours the characters from start to end of the view's text.
     */
    public static void applyColor(TextView view, int color, int start, int end) {
        Spannable text = spannableOf(view);
        // Empty or out-of-range spans are ignored instead of letting setSpan throw.
        if (start < 0 || end > text.length() || start >= end) {
            return;
        }
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A copy made by spannableOf only shows once it is set back on the view.
        view.setText(text);
    }

    /**
     * Sets the typeface of the view's text from start to its end.
     */
    public static void applyTypeface(TextView view, Typeface typeface, int start) {
        Spannable text = spannableOf(view);
        // A start at or past the end would give an empty span, so nothing is done.
        if (start < 0 || start >= text.length()) {
            return;
        }
        text.setSpan(new CustomTypefaceSpan(typeface), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }

    private static Spannable spannableOf(TextView view) {
        CharSequence text = view.getText();
        // Text that is already Spannable is changed in place and keeps its earlier spans. Plain
        // text is copied.
        return text instanceof Spannable ? (Spannable) text : new SpannableString(text);
    }

    /**
     * "[TAG]" in the given colour (a colour string such as "#FF0000"; white when it cannot be read).
     */
    private static SpannableStringBuilder tag(String abbreviation, String color) {
        // A null abbreviation gives "[]".
        SpannableStringBuilder builder = new SpannableStringBuilder("[" + (abbreviation == null ? "" : abbreviation) + "]");
        builder.setSpan(new ForegroundColorSpan(parseColor(color)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private static int parseColor(String color) {
        // Null, empty and unreadable colour strings all fall back to white, so a clan's colour
        // never makes this throw.
        if (TextUtils.isEmpty(color)) {
            return Color.WHITE;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    private static SpannableStringBuilder colored(CharSequence text, int color) {
        // Null text is treated as empty.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** The member's clan tag, "[TAG]", in the clan colour. */
    public static CharSequence formatMemberTag(Context context, ClanMember member) {
        return tag(member.getAbbreviation(), member.getColor());
    }

    /** The clan tag, "[TAG]", in the clan colour. */
    public static CharSequence formatClanTag(Context context, Clan clan) {
        return tag(clan.getAbbreviation(), clan.getColor());
    }

    /** The clan tag in the clan colour and in bold, e.g. for action bar titles. */
    public static CharSequence formatClanTypefaceTag(Context context, Clan clan) {
        SpannableStringBuilder builder = tag(clan.getAbbreviation(), clan.getColor());
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** "[TAG] Name": the tag in the clan colour, the name in nameColor. */
    public static CharSequence formatClanFull(Context context, Clan clan, int tagTextColor, int nameColor) {
        // The tag's exclusive span keeps its colour from spreading to the space and name appended
        // after it.
        return tag(clan.getAbbreviation(), clan.getColor()).append(" ").append(colored(clan.getName(), nameColor));
    }

    /** "[TAG] Name" for a profile: the tag in the clan colour, the name in nameColor. */
    public static CharSequence formatClanName(Context context, Clan clan, int tagTextColor, int nameColor) {
        return formatClanFull(context, clan, tagTextColor, nameColor);
    }

    /** "name [TAG]": the name in nameColor, then the clan tag in the clan colour. */
    public static CharSequence formatClanWithSuffix(Context context, String name, String clanColor, String abbreviation, int nameColor) {
        // The space between name and tag carries no colour span.
        return colored(name, nameColor).append(" ").append(tag(abbreviation, clanColor));
    }

    /** "[TAG] title": the clan tag in the clan colour, then the title in titleColor. */
    public static CharSequence formatClanLabel(Context context, String title, String clanColor, String abbreviation, int titleColor) {
        return tag(abbreviation, clanColor).append(" ").append(colored(title, titleColor));
    }

    /** "[TAG] name" with the tag in the clan colour (e.g. for a widget). */
    public static CharSequence formatClanLabel(Context context, String clanColor, String abbreviation, String name) {
        return tag(abbreviation, clanColor).append(" ").append(name == null ? "" : name);
    }

    /** "prefix: name" with the prefix in bold, as a SpannableStringBuilder. */
    public static CharSequence formatTaggedName(Context context, String prefix, String name) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            builder.append(prefix).append(":");
            // Bold covers the prefix and colon only. The space and name are appended after the
            // exclusive span.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        // With no prefix, only the name is returned, without a colon.
        return builder.append(name == null ? "" : name);
    }

    /** "completed/total", the completed part in bold. */
    public static CharSequence formatSlashRatio(Context context, int total, int completed) {
        // Completed comes first in the text, though total is the earlier parameter.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(completed));
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.append("/").append(String.valueOf(total));
    }

    /**
     * Members and provinces counts with their units, e.g. "15 members" or "3 provinces"; either may
     * be null, then its part is left out; both are joined with ", ".
     */
    public static String formatMembersAndProvinces(Context context, Integer members, Integer provinces) {
        StringBuilder builder = new StringBuilder();
        if (members != null) {
            // The count both picks the plural form and fills in the number.
            builder.append(context.getResources().getQuantityString(R.plurals.format_members, members, members));
        }
        if (provinces != null) {
            // The separator goes only between two parts. Both null gives an empty string.
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(context.getResources().getQuantityString(R.plurals.format_provinces, provinces, provinces));
        }
        return builder.toString();
    }

    /** "N days", e.g. days in the clan. */
    public static String formatClanDays(Context context, int days) {
        return context.getResources().getQuantityString(R.plurals.format_days, days, days);
    }

    /** "N days", e.g. turns a province has been owned. */
    public static String formatDaysWithUnit(Context context, int days) {
        return context.getResources().getQuantityString(R.plurals.format_days, days, days);
    }

    /** "N days" with the number on its own line above the unit. */
    public static CharSequence formatDaysSplit(Context context, int days) {
        // getQuantityText gives the unit alone. The number is put above it with a newline.
        return days + "\n" + context.getResources().getQuantityText(R.plurals.format_days_unit, days);
    }

    /** Minutes before a clan battle for the notification-time slider: (position + 1) × 20. */
    public static String formatCwMinutes(Context context, int progress) {
        // Slider position 0 gives 20 minutes, position 2 gives 60.
        int minutes = (progress + 1) * 20;
        return context.getResources().getQuantityString(R.plurals.format_minutes, minutes, minutes);
    }

    /** A signed change: "+5", "−3", "0". */
    public static CharSequence formatDelta(Context context, long delta) {
        // The magnitude is grouped and the sign added by hand, so negatives get the minus sign
        // U+2212, not a hyphen: -1234 gives "−1,234" in an English locale.
        String number = NumberFormat.getInstance().format(Math.abs(delta));
        return delta > 0 ? "+" + number : delta < 0 ? "\u2212" + number : number;
    }

    /** A progress delta of an achievement, e.g. "+2". */
    public static CharSequence formatDeltaTitle(Context context, Integer delta) {
        // A null delta shows as "0".
        return context.getString(R.string.format_delta_title, formatDelta(context, delta == null ? 0 : delta));
    }

    /** A place in a rating: "5th". */
    public static String formatOrdinal(Context context, int place) {
        // The place is grouped in the default locale before the ordinal resource wraps it.
        return context.getString(R.string.format_ordinal, NumberFormat.getInstance().format(place));
    }

    /** "min – max" of a range. */
    public static String formatRange(int min, int max) {
        NumberFormat format = NumberFormat.getInstance();
        // An en dash with spaces: 4 and 10 give "4 – 10".
        return format.format(min) + " \u2013 " + format.format(max);
    }

    /** A count with grouping separators. */
    public static String formatCount(int count) {
        return NumberFormat.getInstance().format(count);
    }

    /** A number with at most two fraction digits. */
    public static String formatFraction(double value) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        return format.format(value);
    }

    /** "count/total" as formatSlashRatio shows it (count 0 when null). */
    public static CharSequence format(Context context, int total, Integer count) {
        // A null count shows as 0.
        return formatSlashRatio(context, total, count == null ? 0 : count);
    }

    /** "ABBR (title)" of a statistic. */
    public static String formatStatLabel(Context context, String abbreviation, String title) {
        return context.getString(R.string.format_stat_label, abbreviation, title);
    }

    /** "Attack" or "Defence" for a clan battle type (GM2ClanBattle.BattleType), empty for null. */
    public static String formatBattleType(Context context, Enum<?> type) {
        if (type == null) {
            return "";
        }
        // Matched by enum constant name, so every type other than ATTACK shows as Defence.
        return context.getString("ATTACK".equals(type.name()) ? R.string.format_battle_attack : R.string.format_battle_defence);
    }

    /** The front's display name (its id when it has none). */
    public static String formatFrontName(GM2Front front) {
        // A null or empty name falls back to the id.
        return TextUtils.isEmpty(front.getFrontName()) ? front.getFrontId() : front.getFrontName();
    }

    /** "Tier VI – X vehicles" of a front, from its vehicle level range. */
    public static String getFrontLevelLabel(Context context, GM2Front front) {
        Integer min = front.getMinVehicleLevel();
        Integer max = front.getMaxVehicleLevel();
        // One level when both ends match or one is missing, and toRoman receives 0 when both are
        // missing. Otherwise a range such as 6 and 10 gives "VI–X".
        String range = min == null || max == null || min.equals(max)
                ? RomanNumerals.toRoman(max != null ? max : (min != null ? min : 0))
                : RomanNumerals.toRoman(min) + "\u2013" + RomanNumerals.toRoman(max);
        return context.getString(R.string.format_front_level, range);
    }

    /**
     * "Today", "Yesterday" or the date, for grouping news by day.
     */
    public static String formatRelativeDate(Context context, Date date) {
        if (date == null) {
            return "";
        }
        // Today and yesterday follow the device's current date and default time zone.
        if (DateUtils.isToday(date.getTime())) {
            return context.getString(R.string.format_today);
        }
        // Yesterday is compared by year and day of year, so it holds across the new year: on 1
        // January, yesterday is 31 December of the year before.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        if (day.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.format_yesterday);
        }
        // Older and future dates fall through to the locale's long date format.
        return DateFormat.getDateInstance(DateFormat.LONG).format(date);
    }

    /**
     * Time left until the date, in the largest whole unit: days, else hours, else minutes.
     */
    public static TimeLeft timeUntil(Context context, Date date) {
        // Past dates count as zero time left and show as 0 minutes, never a negative time.
        long millis = Math.max(0L, date.getTime() - System.currentTimeMillis());
        // Each unit is truncated: 1 day 23 hours shows as 1 day, and 1 hour 59 minutes as 1 hour.
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        if (days > 0) {
            return new TimeLeft(days, context.getResources().getQuantityString(R.plurals.format_days_unit, (int) days));
        }
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        if (hours > 0) {
            return new TimeLeft(hours, context.getResources().getQuantityString(R.plurals.format_hours_unit, (int) hours));
        }
        // Below one hour only minutes remain, so under a minute shows as 0.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        return new TimeLeft(minutes, context.getResources().getQuantityString(R.plurals.format_minutes_unit, (int) minutes));
    }
}
