package net.galderex.mobile.uicomponents;

/**
 * A range of values (fromValue..toValue) drawn as an arc of the {@link IndicatorView} dial, from
 * fromAngle to toAngle.
 */
public class Period {
    public final float fromValue;
    public final float toValue;
    public final float fromAngle;
    public final float toAngle;

    /**
     * Values and angles are stored as given, with no check of order or range.
     */
    public Period(float fromValue, float toValue, float fromAngle, float toAngle) {
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.fromAngle = fromAngle;
        this.toAngle = toAngle;
    }
}
