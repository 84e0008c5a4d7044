package net.galderex.mobile.util;

/**
 * Direction for rounding a value.
 */
public enum RoundingType {
    /**
     * Indicates rounding towards the negative infinity.
     */
    FLOOR,

    /**
     * Indicates rounding to the nearest value, with halves rounded up.
     */
    HALF_UP,

    /**
     * Indicates rounding towards the positive infinity.
     */
    CEILING
}
