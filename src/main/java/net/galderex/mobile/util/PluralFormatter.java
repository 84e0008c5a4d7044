/*
 * Picks the plural form of a string array resource for an amount according to a language code.
 * Each language maps the amount to an index into the array, with index 0 being the singular form,
 * and pickForm returns an empty string when the array lacks that index.
 */
package net.galderex.mobile.util;

import android.content.Context;

public final class PluralFormatter {

    public static CharSequence pluralize(Context context,
                                         int pluralFormsRes,
                                         int amount,
                                         String language) {
        String[] forms = context.getResources().getStringArray(pluralFormsRes);
        // Matching is on exact codes, so a code such as "ru-RU" or "zh-CN" falls through to the
        // default English rule.
        switch (language) {
            case "ru":
                // Russian: 21 gives remainder 1 and mod100 21, so form 0; 11 fails the first test
                // and lands in form 2 via the 11–14 range; 22 gives form 1; 12 has remainder 2 but
                // is a teen, so form 2.
                int remainder = amount % 10;
                int mod100 = amount % 100;
                if (remainder == 1 && mod100 != 11) {
                    return pickForm(forms, 0);
                }
                if (isInRange(remainder, 2, 4) && isNotTeenNumber(mod100)) {
                    return pickForm(forms, 1);
                }
                if (remainder == 0 || isInRange(remainder, 5, 9) || isInRange(mod100, 11, 14)) {
                    return pickForm(forms, 2);
                } else {
                    // Only reached for negative amounts, whose remainders are negative, e.g. -3 %
                    // 10 is -3.
                    return pickForm(forms, 3);
                }
            case "pl":
                remainder = amount % 10;
                mod100 = amount % 100;
                // Polish: only exactly 1 takes form 0, so 21 (remainder 1) falls to form 2, as
                // does 11.
                if (amount == 1) {
                    return pickForm(forms, 0);
                }
                if (isInRange(remainder, 2, 4) && isNotTeenNumber(mod100)) {
                    return pickForm(forms, 1);
                } else if (isInRange(remainder, 0, 1) || isInRange(remainder, 5, 9) || isInRange(mod100, 12, 14)) {
                    return pickForm(forms, 2);
                } else {
                    return pickForm(forms, 3);
                }
            case "fr":
            case "pt":
                if (amount == 0 || amount == 1) {
                    return pickForm(forms, 0);
                }
                return pickForm(forms, 1);
            case "cs":
                if (amount == 1) {
                    return pickForm(forms, 0);
                }
                // Czech: amounts 2 to 4 use form 1 and everything else, including 0, uses index 3,
                // leaving index 2 unused by this branch.
                if (isInRange(amount, 2, 4)) {
                    return pickForm(forms, 1);
                }
                return pickForm(forms, 3);
            case "es":
            case "nl":
            case "de":
            case "tr":
                if (amount == 1) {
                    return pickForm(forms, 0);
                }
                return pickForm(forms, 1);
            case "vi":
            case "zh-cn":
            case "ja":
            case "ko":
            case "th":
                // These languages always use the first entry regardless of amount.
                return pickForm(forms, 0);

            case "en":
            default:
                // fallback
                if (amount == 1) {
                    return pickForm(forms, 0);
                }
                return pickForm(forms, 1);
        }
    }

    /**
     * Returns an empty string, not an exception, when the array is null or too short for the
     * chosen index.
     */
    static String pickForm(String[] forms, int index) {
        if (forms != null && index < forms.length) {
            return forms[index];
        }
        return "";
    }

    /**
     * True unless mod100 is 12, 13 or 14; 11 is not excluded here.
     */
    private static boolean isNotTeenNumber(int mod100) {
        for (int i = 12; i <= 14; i++) {
            if (mod100 == i) {
                return false;
            }
        }
        return true;
    }

    /**
     * Inclusive on both ends.
     */
    private static boolean isInRange(int value, int rangeStart, int rangeEnd) {
        for (int k = rangeStart; k <= rangeEnd; k++) {
            if (value == k) {
                return true;
            }
        }
        return false;
    }
}
