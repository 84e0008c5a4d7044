package net.galderex.mobile.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.text.NumberFormat;

import ru.fennevex.mobile.R;

/**
 * Base of the statistic formatters: numbers in a compact form (grouped, at most two fraction
 * digits), large numbers abbreviated with K/M, and separators ("/", ",", "%", "—") drawn in the
 * delimiter colour; positiveColor and negativeColor colour signed changes.
 */
public class AbbreviatingFormatter {

    /**
     * Characters drawn in the separator colour: slash, comma, percent sign and em dash. A comma
     * produced by locale grouping is coloured too.
     */
    private static final String SEPARATORS = "/,%\u2014";

    public Context context;
    /**
     * Relative text size of the separators against the digits (1 = same size).
     */
    public float scale = 1f;
    /**
     * Colours for signed changes, read once from the context given at construction.
     */
    protected final int positiveColor;
    protected final int negativeColor;

    public AbbreviatingFormatter(Context context) {
        this.context = context;
        positiveColor = ContextCompat.getColor(context, R.color.delta_positive);
        negativeColor = ContextCompat.getColor(context, R.color.delta_negative);
    }

    /**
     * Fraction digits worth showing for a value: 2 below 10, 1 below 100, none from 100 on.
     */
    public static int fractionDigits(double value) {
        double abs = Math.abs(value);
        if (abs < 10) {
            return 2;
        }
        return abs < 100 ? 1 : 0;
    }

    /**
     * Fraction digits formatCompact shows for a value; formatters may choose them per value.
     */
    protected int fractionDigitsFor(double value) {
        // Two digits for every value by default. A subclass may return fractionDigits(value) to
        // scale them with the size.
        return 2;
    }

    protected final String formatCompact(double value) {
        // A new format per call in the default locale: 1234.567 gives "1,234.57" in an English
        // locale.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(fractionDigitsFor(value));
        return format.format(value);
    }

    protected final String formatCompact(float value) {
        return formatCompact((double) value);
    }

    protected final String formatCompact(long value) {
        // Whole numbers get grouping only.
        return NumberFormat.getInstance().format(value);
    }

    /**
     * The value in compact form, or from threshold on divided by a thousand (K) or a million (M)
     * with one fraction digit.
     */
    protected final String formatAbbreviated(double value, int threshold) {
        double abs = Math.abs(value);
        // The threshold is compared with the absolute value, so negatives abbreviate alike: with
        // threshold 10000, -25300 gives "-25.3K".
        if (abs < threshold) {
            return formatCompact(value);
        }
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(1);
        // Millions start at 1,000,000 whatever the threshold. Rounding happens after division, so
        // 999,999 gives "1,000K".
        if (abs >= 1_000_000) {
            return format.format(value / 1_000_000) + "M";
        }
        return format.format(value / 1_000) + "K";
    }

    protected final SpannableStringBuilder formatLongWithSuffix(long value, String suffix) {
        return applyDelimiterColor(formatCompact(value) + suffix);
    }

    protected final SpannableStringBuilder formatIntWithSuffix(int value, String suffix) {
        return applyDelimiterColor(formatCompact((long) value) + suffix);
    }

    /**
     * The text with its separators in the given colour resource.
     */
    protected final CharSequence formatIntWithColor(String text, int colorRes) {
        return colorSeparators(new SpannableStringBuilder(text), colorRes);
    }

    /**
     * The text with its separators in the delimiter colour.
     */
    public final SpannableStringBuilder applyDelimiterColor(CharSequence text) {
        SpannableStringBuilder builder = text instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) text : new SpannableStringBuilder(text);
        return colorSeparators(builder, R.color.default_color_24);
    }

    protected final SpannableStringBuilder colorSeparators(SpannableStringBuilder text, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        for (int i = 0; i < text.length(); i++) {
            if (SEPARATORS.indexOf(text.charAt(i)) >= 0) {
                // One span per character, so the digits in between keep their own colour.
                text.setSpan(new ForegroundColorSpan(color), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // No size span at scale 1, where separators match the digits.
                if (scale != 1f) {
                    text.setSpan(new RelativeSizeSpan(scale), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }
}
