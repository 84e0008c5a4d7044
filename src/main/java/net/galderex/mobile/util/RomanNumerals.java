package net.galderex.mobile.util;

/**
 * Roman numerals for tiers and levels, and comparison of dotted version strings.
 */
public final class RomanNumerals {

    /**
     * Kept in descending order and paired index by index with SYMBOLS; the greedy loop in toRoman
     * depends on both.
     */
    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private RomanNumerals() {
    }

    /**
     * Roman form of a positive number; 0 or less gives the number in digits.
     */
    public static String toRoman(int number) {
        if (number <= 0) {
            return String.valueOf(number);
        }
        StringBuilder builder = new StringBuilder();
        int rest = number;
        for (int i = 0; i < VALUES.length; i++) {
            // Greedy: take the largest value that fits as often as it fits, e.g. 1994 gives M, CM,
            // XC, IV = "MCMXCIV".
            while (rest >= VALUES[i]) {
                rest -= VALUES[i];
                builder.append(SYMBOLS[i]);
            }
        }
        return builder.toString();
    }

    /**
     * Compares two dotted version strings ("3.2.1") part by part as numbers; a missing part counts
     * as 0. Negative when first is lower, 0 when equal, positive when higher. A null or empty
     * version counts as the lowest.
     */
    public static int compareLevels(String first, String second) {
        String[] a = first == null || first.isEmpty() ? new String[0] : first.trim().split("\\.");
        String[] b = second == null || second.isEmpty() ? new String[0] : second.trim().split("\\.");
        int length = Math.max(a.length, b.length);
        for (int i = 0; i < length; i++) {
            // A missing part is 0, so "3.2" and "3.2.0" compare equal.
            int x = i < a.length ? parsePart(a[i]) : 0;
            int y = i < b.length ? parsePart(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        // Only leading digits count ("12b" gives 12, "b" gives 0), and at most nine of them, which
        // keeps parseInt within int range.
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, Math.min(end, 9)));
    }
}
