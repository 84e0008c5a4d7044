/*
 * Holds one chart entry's float value, label and color int; only the value has a public getter.
 */
package net.galderex.mobile.uicomponents;

public final class ChartValue {

    String label;
    protected float value;
    int color;

    public ChartValue(float value, String label, int color) {
        this.label = label;
        this.value = value;
        this.color = color;
    }

    public final float getValue() {
        return this.value;
    }
}
