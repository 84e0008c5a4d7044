package net.galderex.mobile.util;

/**
 * Selects what formatValueWithMode and formatPercentChange append after the percentage.
 */
public enum ValueMode {
    /** Flag: should append the set value. */
    VALUE,

    /** Flag: should append the total (battles) value. **/
    BATTLES,

    /** Flag: should append nothing. */
    NONE
}
