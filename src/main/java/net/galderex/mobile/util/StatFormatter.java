package net.galderex.mobile.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

import java.text.DecimalFormat;
import java.util.List;

import ru.fennevex.mobile.R;

/**
 * Builds colored and abbreviated statistic strings. Colors, context and the compact and suffix
 * helpers come from AbbreviatingFormatter.
 */
public class StatFormatter extends AbbreviatingFormatter {

    /**
     * DecimalFormat for one decimal after point.
     */
    public static final DecimalFormat oneDecimalFormat;
    static {
        StringBuilder b = new StringBuilder("#0.");
        // The loop runs exactly once and appends one zero, giving the pattern "#0.0", so 3.14
        // formats as "3.1" and 0.05 formats as "0.1".
        for (int i = 0; i <= 0; i++) {
            b.append("0");
        }
        oneDecimalFormat = new DecimalFormat(b.toString());
    }

    /**
     * DecimalFormat for up to two decimals after point.
     */
    public static final DecimalFormat twoDecimalFormat;

    static {
        // The pattern keeps at least one integer digit and drops trailing zeros, so 2.5 formats as
        // "2.5", 2.0 as "2" and 0.456 as "0.46".
        twoDecimalFormat = new DecimalFormat("#0.##");
    }

    /**
     * Constructor.
     * 
     * @param context
     *            Context.
     */
    public StatFormatter(Context context) {
        super(context);
    }

    private String resolveString(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Combines two resource strings, separated by a comma.
     * 
     * @param resId1
     *            first resource string.
     * @param resId2
     *            second resource string.
     * @return resolved and combined string.
     */
    public final String joinResourceStrings(int resId1, int resId2) {
        // A zero second id means the second string is absent, so only the first string is resolved
        // and no comma is added.
        if (resId2 == 0) {
            return resolveString(resId1);
        }
        return resolveString(resId1) + ", " + resolveString(resId2);
    }

    /**
     * Formats Long as abbreviated string.
     * 
     * @param value
     *            value to format.
     * @return string representation of the value.
     */
    public final CharSequence formatLong(long value) {
        return formatLongWithUnit(value, true);
    }

    /**
     * Formats signed abbreviated value colored as positive or negative delta.
     * 
     * @param context
     *            Context for color resources.
     * @param value
     *            delta value.
     * @return colored string representation of the value.
     */
    public final CharSequence formatColoredDelta(Context context, double value) {
        // The magnitude is formatted on its own and the sign is added in front, so the
        // abbreviation never sees a negative number. A zero value gets "-" and the negative color.
        SpannableStringBuilder spannable = new SpannableStringBuilder(formatAbbreviated(Math.abs(value), 10000));
        if (value > 0) {
            spannable.insert(0, "+");
        } else {
            spannable.insert(0, "-");
        }
        int colorResId = value > 0 ? R.color.delta_positive : R.color.delta_negative;
        int color = context.getResources().getColor(colorResId);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Formats value and unit with abbreviation if it's applicable.
     * 
     * @param value
     *            value.
     * @param isUnitNeeded
     *            flag that unit is needed.
     * @return formatted value.
     */
    public final CharSequence formatLongWithUnit(long value, boolean isUnitNeeded) {
        if (isUnitNeeded) {
            return formatLongWithSuffix(value, "");
        } else {
            return formatCompact(value);
        }
    }

    /**
     * Formats Float as abbreviated string.
     * 
     * @param value
     *            value to format.
     * @return string representation of the value.
     */
    public final CharSequence formatFloat(float value) {
        return formatFloatWithUnit(value, false);
    }

    /**
     * Formats value and unit with abbreviation if it's applicable.
     * 
     * @param value
     *            value.
     * @param isUnitNeeded
     *            flag that unit is needed.
     * @return formatted value.
     */
    public final CharSequence formatFloatWithUnit(float value, boolean isUnitNeeded) {
        if (isUnitNeeded) {
            return formatFloatWithSuffix(value, "");
        } else {
            return formatCompact(value);
        }
    }

    /**
     * Formats Long ratio as abbreviated string. If "showTotal" is true,
     * appends the set value as "ratio / a".
     * 
     * @param setValue
     *            value to be displayed as a part
     * @param totalValue
     *            value to calculate the ratio
     * @param showTotal
     *            mode flag
     * @return string representation of the ratio.
     */
    public final CharSequence formatRatio(long setValue, long totalValue, boolean showTotal) {
        String setValueText;
        // A zero total would divide to NaN or infinity, so an em dash is shown instead. With the
        // total shown, 3 of 4 gives "0.75 / 3".
        if (totalValue != 0) {
            double ratio = ((double) (setValue)) / totalValue;
            setValueText = formatCompact(ratio);
        } else {
            setValueText = "\u2014";
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(setValueText);
        // The result of this call is discarded, so the line has no effect.
        spannable.length();
        if (showTotal) {
            spannable.append(" / ").append(formatCompact(setValue));
        }
        return applyDelimiterColor(spannable);
    }

    /**
     * Formats Long ratio as abbreviated string followed by the set value.
     * 
     * @param setValue
     *            value to be displayed as a part
     * @param totalValue
     *            value to calculate the ratio
     * @return string representation of the ratio.
     */
    public final CharSequence formatRatioShown(long setValue, long totalValue) {
        return formatRatio(setValue, totalValue, true);
    }

    /**
     * Formats difference as abbreviated string.
     * 
     * @param value1
     *            first value.
     * @param value2
     *            second value.
     * @return string representation of the values.
     */
    public final CharSequence formatDifference(double value1, double value2) {
        return formatSignedDifference(value1, value2, true);
    }

    public final CharSequence formatSignedDifference(double value1, double value2, boolean isPlus) {
        double delta = value1 - value2;
        // Differences smaller than about 0.001 count as no change, and an em dash is returned. The
        // literal is the float 0.001 widened to double.
        if (Math.abs(delta) < 0.0010000000474974513) {
            return applyDelimiterColor("\u2014");
        }
        // A base value of almost zero or below is shown as an em dash, even when the difference
        // itself is large.
        if (value2 < 0.0010000000474974513) {
            return applyDelimiterColor("\u2014");
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int color;
        if (delta < 0) {
            color = negativeColor;
            spannable.append("-");
        } else {
            color = positiveColor;
            spannable.append("+");
        }
        String text = formatCompact(Math.abs(delta));
        spannable.append(text);

        // Both branches give the same value, so isPlus does not change the output. applyColor adds
        // one to this length to cover the leading sign.
        int delimiterEnd = isPlus ? text.length() : text.length();
        applyColor(spannable, color, delimiterEnd);

        return spannable;
    }

    /**
     * Formats difference as simple colored "+/- value".
     * 
     * @param value1
     *            first value.
     * @param value2
     *            second value.
     * @return colored string representation of the difference.
     */
    public final CharSequence formatDifferenceText(double value1, double value2) {
        return formatDifferenceWithSuffix(value1, value2, "");
    }

    /**
     * Formats difference as simple colored "+/- value".
     * 
     * @param value1
     *            first value.
     * @param value2
     *            second value.
     * @param suffix
     *            applied value suffix
     * @return colored string representation of the difference.
     */
    public final CharSequence formatDifferenceWithSuffix(double value1, double value2, String suffix) {
        double delta = value1 - value2;
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String text = "\u2014";
        int color = 0;

        // An exact zero leaves the em dash uncolored and without a sign. A tiny nonzero delta
        // keeps the dash but still gets a sign and a color, for example "+—".
        if (delta != 0) {
            if (!(Math.abs(delta) < 0.0010000000474974513)) {
                text = formatCompact(Math.abs(delta)) + suffix;
            }

            if (delta < 0) {
                spannable.append("-");
                color = negativeColor;
            } else if (delta > 0) {
                spannable.append("+");
                color = positiveColor;
            }
        }

        spannable.append(text);

        if (delta != 0) {
            applyColor(spannable, color, text.length());
        }

        return applyDelimiterColor(spannable);
    }

    /**
     * Formats ratio change as abbreviated string. I.e. "+delta / average".
     * 
     * @param setValue
     *            first set value
     * @param newSetValue
     *            second set value
     * @param totalValue
     *            first total value
     * @param newTotalValue
     *            second total value
     * @return difference of ratios
     */
    public final CharSequence formatRatioChange(long setValue, long newSetValue, int totalValue, int newTotalValue) {
        // totalValue minus newTotalValue is the divisor for the average, so equal totals
        // short-circuit to an em dash before dividing. The int subtraction can overflow for
        // extreme totals.
        int deltaTotal = totalValue - newTotalValue;
        if (deltaTotal == 0) {
            return applyDelimiterColor("\u2014");
        }

        // A zero total counts as a zero ratio rather than NaN, so the ratio delta stays finite.
        double ratio1 = 0;
        if (totalValue != 0) {
            ratio1 = ((double) (setValue)) / totalValue;
        }

        double ratio2 = 0;
        if (newTotalValue != 0) {
            ratio2 = ((double) (newSetValue)) / newTotalValue;
        }
        double ratioDelta = ratio1 - ratio2;
        String text = "\u2014";
        int color = 0;
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        if (ratioDelta != 0) {
            if (Math.abs(ratioDelta) < 0.0010000000474974513) {
                text = "";
            } else {
                text = formatCompact(Math.abs(ratioDelta)) + " ";
            }
            if (ratioDelta < 0) {
                spannable.append("-");
                color = negativeColor;
            } else if (ratioDelta > 0) {
                spannable.append("+");
                color = positiveColor;
            }
        }

        // This is the per-unit rate over the interval. For example, sets of 30 and 20 with totals
        // of 10 and 5 give (30-20)/(10-5) = "2".
        String average = formatCompact((((double) (setValue - newSetValue)) / deltaTotal));

        spannable.append(text);

        if (ratioDelta != 0) {
            applyColor(spannable, color, text.length());
        }
        // The text already ends with a space when a delta was printed, so this gives "+0.5 / 2".
        // When the delta is exactly zero it gives "—/ 2".
        spannable.append("/ ").append(average);

        return applyDelimiterColor(spannable);
    }

    /**
     * Formats a Long value as percentage of another one.
     * 
     * @param value1
     *            value to be displayed as a part
     * @param value2
     *            value to calculate the percentage
     * @return string representation of the percentage.
     */
    public final CharSequence formatPercentRatio(long value1, long value2) {
        if (value2 == 0) {
            return applyDelimiterColor("\u2014");
        }

        // toString drops the spans, so the result is always plain text. 1 of 4 gives "25%".
        return formatPercentSpan(value1, value2).toString();
    }

    /**
     * Formats value as percentage from the sum.
     * 
     * @param setValue
     *            a setValue value.
     * @param totalValue
     *            a total (sum) value.
     * @return string representation of value.
     */
    private String formatPercent(long setValue, long totalValue) {
        String matchText;

        if (totalValue != 0) {
            // Multiplying before dividing keeps precision. For example, 1 * 100 / 3 gives 33.33
            // before the compact formatting.
            matchText = formatCompact((double) (setValue) * 100 / totalValue) + "%";
        } else {
            matchText = "\u2014";
        }

        return matchText;
    }

    /**
     * Formats value and percentage from sum.
     * 
     * @param value
     *            a setValue value.
     * @param sum
     *            total (sum) value.
     * @return string representation of value.
     */
    private SpannableStringBuilder formatPercentSpan(long value, long sum) {
        String matchText = formatPercent(value, sum);
        SpannableStringBuilder spannable = new SpannableStringBuilder(matchText);
        spannable.length();
        return spannable;
    }

    /**
     * Formats the total followed by the value's percentage of it.
     * 
     * @param setValue
     *            a setValue value.
     * @param total
     *            a total value.
     * @return string representation of value.
     */
    public final CharSequence formatCountOfTotal(long setValue, int total) {
        String matchText = formatPercent(setValue, total);

        // The total int is widened to long for formatPercent. The output is shaped like "40 /
        // 25%".
        SpannableStringBuilder result = formatIntWithSuffix(total, "");
        result.append(" ").append("/").append(" ").append(matchText);

        return applyDelimiterColor(result);
    }

    /**
     * Formats numeric matching by total with simple abbreviated value.
     * 
     * @param setValue
     *            a setValue value.
     * @param total
     *            a total value.
     * @param mode
     *            which value to append after the percentage.
     * @return string representation of value.
     * @see net.galderex.mobile.util.ValueMode
     */
    public final CharSequence formatValueMode(long setValue, int total, ValueMode mode) {
        return formatValueWithMode(setValue, total, mode, 0);
    }

    /**
     * Formats numeric matching by total with simple abbreviated value.<br>
     * Additionally: possible to apply color style to the value, specifying
     * colorRsId<br>
     * 
     * @param setValue
     *            a setValue value.
     * @param total
     *            a total value.
     * @param mode
     *            which value to append after the percentage.
     * @param colorRsId
     *            color for value representation.
     * @return string representation of value.
     * @see net.galderex.mobile.util.ValueMode
     */
    public final CharSequence formatValueWithMode(long setValue, int total, ValueMode mode, int colorRsId) {
        SpannableStringBuilder matchText = formatPercentSpan(setValue, total);
        int valueStart = matchText.length();

        // adding value except if it's NONE mode
        if (mode != ValueMode.NONE) {
            // BATTLES, and any mode other than VALUE, appends the total.
            long value = (mode == ValueMode.VALUE) ? setValue : total;
            matchText.append(" / " + formatCompact(value));
        }

        // applying color to value
        if (colorRsId > 0) {
            int color = context.getResources().getColor(colorRsId);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // valueStart + 3 skips the " / " separator, so only the appended number is colored. If
            // mode is NONE, the start is past the end and setSpan throws, so colorRsId must be 0
            // with NONE.
            matchText.setSpan(colorSpan, valueStart + 3, matchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return applyDelimiterColor(matchText);
    }

    /**
     * Formats Float value as simple abbreviated string (with % suffix).
     * 
     * @param value
     *            value.
     * @return string representation of value.
     */
    public final CharSequence formatPercentFloat(float value) {
        return formatCompact(value) + "%";
    }

    /**
     * Formats value as percentage.
     * 
     * @param value
     *            percentage value.
     * @return string representation of value.
     */
    public final CharSequence formatPercentValue(long value) {
        if (value == 0) {
            return applyDelimiterColor("\u2014");
        }

        return formatLongWithSuffix(value, "%");
    }

    /**
     * Formats numeric list as one string, elements separated with " / "
     * sign.
     * 
     * @param list
     *            list of elements.
     * @return string representation of list separated by " / "
     */
    public final CharSequence formatNumberList(List<? extends Number> list) {
        // The list must be non-empty, because get(0) throws on an empty list. Elements are written
        // with toString and are not abbreviated.
        SpannableStringBuilder result = new SpannableStringBuilder(list.get(0).toString());
        result.length();
        for (int i = 1; i < list.size(); i++) {
            result.append(" / ");
            SpannableStringBuilder str = new SpannableStringBuilder(list.get(i).toString());
            str.length();
            result.append(str);
        }
        return colorSeparators(result, R.color.default_color_24);
    }

    /**
     * Formats pair of int values as one string, separated by " / " ("a / b").
     * 
     * @param value1
     *            first value.
     * @param value2
     *            second value.
     * @return string representation of pair of values.
     */
    public final CharSequence formatIntPair(int value1, int value2) {
        String text = value1 + " / " + value2;
        return formatIntWithColor(text, R.color.default_color_24);
    }

    /**
     * Formats difference of percentage ratios. I.e. 2nd ratio (a%/b%) to 1st
     * ratio
     * 
     * @param setValue
     *            first set value
     * @param newSetValue
     *            second set value
     * @param total
     *            first total value
     * @param newTotal
     *            second total value
     * @param mode
     *            which delta to append at the end.
     * @return raw string representation of the ratio.
     */
    public final CharSequence formatPercentChange(long setValue, long newSetValue, int total, int newTotal, ValueMode mode) {
        // A null mode would otherwise slip through the NONE check below and reach the VALUE
        // comparison, so it is rejected at the start.
        if (mode == null) {
            throw new IllegalArgumentException("BaseMode mode == null");
        }

        int deltaTotal = total - newTotal;

        // check for zero average
        if (deltaTotal == 0) {
            return applyDelimiterColor("\u2014");
        }

        // Unlike formatRatioChange, a zero total is not guarded here, so a ratio can become NaN or
        // infinite. The isNaN checks below handle the NaN case.
        double ratio1 = ((double) (setValue)) / total;
        double ratio2 = ((double) (newSetValue)) / newTotal;

        double delta = (ratio1 - ratio2) * 100;

        String text;
        int color = 0;
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // The delta is in percentage points. For example, 0.6 against 0.5 gives "+10% ".
        if (delta != 0 && !Double.isNaN(delta)) {
            if (Math.abs(delta) < 0.0010000000474974513) {
                text = "";
            } else {
                text = formatCompact(Math.abs(delta)) + "% ";
            }

            if (delta < 0) {
                spannable.append("-");
                color = negativeColor;
            } else if (delta > 0) {
                spannable.append("+");
                color = positiveColor;
            }
        } else {
            text = "\u2014 ";
        }

        long ratioDelta = setValue - newSetValue;

        // percentage for delta
        double averageValue = ((double) (ratioDelta) * 100) / deltaTotal;
        String average = formatCompact(averageValue) + "%";

        spannable.append(text);

        if (delta != 0 && !Double.isNaN(delta)) {
            applyColor(spannable, color, text.length());
        }

        // adding last part according to selected mode
        spannable.append("/").append(" ").append(average);

        if (mode != ValueMode.NONE) {
            // VALUE appends the change in the set value, and BATTLES appends the change in the
            // total.
            long value = (mode == ValueMode.VALUE) ? ratioDelta : deltaTotal;
            spannable.append(" / " + formatCompact(value));
        }

        return applyDelimiterColor(spannable);
    }

    /**
     * Formats colored "+/- value" as percentage difference.
     * 
     * @param value1
     *            first value.
     * @param value2
     *            second value.
     * @return string representation of values.
     */
    public final CharSequence formatPercentDifference(double value1, double value2) {
        return formatPercentDelta(value1, value2, true);
    }

    /**
     * Formats colored "+/- value%" as percentage difference.
     * 
     * @param value1
     *            first value.
     * @param value2
     *            second value.
     * @param isPlus
     *            flag; does not change the result.
     * @return string representation of values.
     */
    public final CharSequence formatPercentDelta(double value1, double value2, boolean isPlus) {
        // A base value near zero or below has no meaningful percentage difference, so an em dash
        // is returned before the delta is computed.
        if (value2 < 0.0010000000474974513) {
            return applyDelimiterColor("\u2014");
        }
        double delta = value1 - value2;

        int color = 0;
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String text;

        if (Math.abs(delta) < 0.0010000000474974513) {
            text = "";
        } else {
            text = formatCompact(Math.abs(delta)) + "%";
        }

        if (delta < 0) {
            spannable.append("-");
            color = negativeColor;
        } else if (delta > 0) {
            spannable.append("+");
            color = positiveColor;
        } else {
            // An exact zero delta shows a lone "-" with color 0, which is transparent.
            spannable.append("-");
        }

        spannable.append(text);
        int sepEnd = isPlus ? text.length() : text.length();
        applyColor(spannable, color, sepEnd);

        return spannable;
    }

    /** Formats value and suffix as abbreviated string. */
    private SpannableStringBuilder formatFloatWithSuffix(float value, CharSequence suffix) {
        String text = formatCompact(value) + suffix;
        SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
        spannableText.length();
        return spannableText;
    }

    /*
     * Decorators
     */

    /**
     * Applies color span to text<br>
     * 
     * @param spannableText
     *            text to process
     * @param color
     *            color for text
     * @param sepEnd
     *            end position of text, included "+"/"-" sign
     */
    private static void applyColor(SpannableStringBuilder spannableText, int color, int sepEnd) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // The end is clamped to the text length because the sign takes one character before the
        // text, and an end past the length would make setSpan throw.
        spannableText.setSpan(colorSpan, 0, Math.min(sepEnd + 1, spannableText.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Applies {@link TextAppearanceSpan} to provided text.
     */
    public static CharSequence applyTextAppearance(Context context, String text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // Without a context, the text is returned without any appearance span.
        if (context != null) {
            spannable.setSpan(
                    new TextAppearanceSpan(context, R.style.DefaultTextAppearance5),
                    0,
                    text.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    /**
     * Formats one-decimal numeric value to string.
     * 
     * @param afloat a float numeric value.
     * @return formatted value.
     */
    public static CharSequence formatOneDecimal(float afloat) {
        return oneDecimalFormat.format(afloat);
    }

    /**
     * Formats float value to string with up to two decimals.
     * 
     * @param value
     *            a float value.
     * @return string representation of float value
     */
    public static CharSequence formatTwoDecimals(float value) {
        return twoDecimalFormat.format(value);
    }

    /**
     * Formats float value to spannable string with up to two decimals.
     * 
     * @param value
     *            a float value.
     * @return string representation of float value
     */
    public static CharSequence formatTwoDecimalsSpan(float value) {
        String stringValue = twoDecimalFormat.format(value);
        SpannableStringBuilder str = new SpannableStringBuilder(stringValue);
        str.length();
        return str;
    }
}
