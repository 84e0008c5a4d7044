package net.galderex.mobile.util;

import java.util.Collection;

public final class NumberUtils {

    /**
     * Finds the largest integer value in a given collection of numbers.
     *
     * @param collection collection of integers.
     * @return the largest number in the collection, {@link java.lang.Integer#MIN_VALUE} if the collection is null or empty.
     */
    public static int max(Collection<Integer> collection) {
        // Integer.MIN_VALUE doubles as the empty result, so it cannot be told apart from a
        // collection holding only that value.
        int max = Integer.MIN_VALUE;
        if (collection != null) {
            for (int number: collection) {
                if (number > max) {
                    max = number;
                }
            }
        }
        return max;
    }

    /**
     * Computes an average value of the given numbers.
     *
     * @param collection collection of floats.
     * @return an average value of all float numbers in the collection,
     *         0 if the collection is null or empty.
     */
    public static float average(Collection<Float> collection) {
        float average = 0f;
        if (collection != null && !collection.isEmpty()) {
            for (float number: collection) {
                average += number;
            }
            // Summing into a float can lose precision on large collections.
            average /= collection.size();
        }
        return average;
    }

    /**
     * Computes a sum of the given numbers.
     *
     * @param collection collection of integers.
     * @return a total value of all numbers in the collection, 0 if no arguments.
     */
    public static int sum(Collection<Integer> collection) {
        int total = 0;
        // Unlike max and average, a null collection throws here.
        for (int number: collection) {
            total += number;
        }
        return total;
    }

    /**
     * Computes the greatest deviation of a member of a set from the mean. In other
     * words, it checks how much all samples differ from an average sample and return
     * the largest value.
     * @param collection collection of float values.
     * @return the largest float deviation from a mean value.
     */
    public static float maxDeviation(final Collection<Float> collection) {
        // Average gives 0 for empty; a null collection still throws in the loop.
        float average = NumberUtils.average(collection);
        float maxDeviation = 0f;
        for (float number: collection) {
            float deviation = Math.abs(number - average);
            if (deviation > maxDeviation) {
                maxDeviation = deviation;
            }
        }
        return maxDeviation;
    }

    /**
     * Rounds {@code toRound} to 2 decimal places if its integer part has one digit,
     * to 1 if it has two digits, and to a whole number otherwise.
     * @param toRound a value to be rounded.
     * @return rounded value.
     */
    public static double roundSignificant(double toRound) {
        // Digit count uses the absolute floor, so -3.7 counts as 4, one digit, giving two
        // decimals.
        int intValue = (int) Math.abs(Math.floor(toRound));
        String strValue = String.valueOf(intValue);
        int length = strValue.length();
        // Places kept: 1 digit is x1000 then /1000, wait, scale 10^(3-length). E.g. 5.4321: length
        // 1, multiple 100, result 5.43; 54.321 gives 54.3; 543.21 gives 543.
        long multiple = length < 3 ? (long) Math.pow(10, 3 - length) : (long) Math.pow(10, 0);
        double result = Math.round(toRound * multiple);
        return result / multiple;
    }

    /**
     * Returns 2 if the integer part of {@code number} prints as one character, 1 if as two, 0 otherwise.
     */
    public static int digitCount(double number) {
        // Without abs, a minus sign counts as a character: -0.5 floors to -1, two characters, so
        // 1.
        String strValue = String.valueOf((int) Math.floor(number));
        switch (strValue.length()) {
            case 1: return 2;
            case 2: return 1;
            default: return 0;
        }
    }

    /**
     * Rounds a {@code toRound} value to {@code e} number of places after a comma.
     *
     * @param toRound a value to be rounded.
     * @param e       a number of digits after a comma.
     * @return rounded value.
     */
    public static double roundTo(double toRound, int e) {
        // Cast to int limits e to 9; larger powers saturate.
        double coefficient = (int) Math.pow(10, e);
        // The rounded value is kept as a long, so large scaled results do not wrap.
        return Math.round(toRound * coefficient)/ coefficient;
    }

    /**
     * Checks whether a given number is close to zero, i.e. its absolute value is below 1e-5.
     *
     * @param number a number to be checked.
     * @return true iff the number's absolute value is less than 1e-5.
     */
    public static boolean isNearZero(double number) {
        // Absolute tolerance, independent of magnitude.
        return Math.abs(number) < 1e-5;
    }
}
