package net.galderex.mobile.uicomponents;

import java.math.BigDecimal;

/**
 * Number class of a {@link RangeSeekBar}'s values, used to turn the bar's double values back into
 * that class.
 */
enum NumberType {
    LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

    /**
     * Any other Number class throws IllegalArgumentException; a null value throws
     * NullPointerException.
     */
    static <E extends Number> NumberType fromNumber(E value) {
        if (value instanceof Long) {
            return LONG;
        }
        if (value instanceof Double) {
            return DOUBLE;
        }
        if (value instanceof Integer) {
            return INTEGER;
        }
        if (value instanceof Float) {
            return FLOAT;
        }
        if (value instanceof Short) {
            return SHORT;
        }
        if (value instanceof Byte) {
            return BYTE;
        }
        if (value instanceof BigDecimal) {
            return BIG_DECIMAL;
        }
        throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
    }

    /**
     * Casts truncate toward zero, so 2.9 becomes 2; BYTE and SHORT wrap, so 200.0 as BYTE becomes
     * -56.
     */
    Number toNumber(double value) {
        switch (this) {
            case LONG:
                return (long) value;
            case DOUBLE:
                return value;
            case INTEGER:
                return (int) value;
            case FLOAT:
                return (float) value;
            case SHORT:
                return (short) value;
            case BYTE:
                return (byte) value;
            case BIG_DECIMAL:
                // valueOf uses the double's shortest decimal form, so 0.1 stays 0.1.
                return BigDecimal.valueOf(value);
            default:
                throw new InstantiationError("can't convert " + this + " to a Number object");
        }
    }
}
