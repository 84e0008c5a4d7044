package net.galderex.mobile.util;

/**
 * A time span shown as one number and its unit, e.g. 5 and "days".
 */
public final class TimeLeft {
    /**
     * Both fields are final and set only by the constructor.
     */
    public final long value;
    public final String unit;

    public TimeLeft(long value, String unit) {
        this.value = value;
        this.unit = unit;
    }
}
