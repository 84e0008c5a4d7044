package net.galderex.mobile.uicomponents;

/**
 * One point of a chronicle chart: its position, value and date label.
 */
public final class ChartPoint {
    public float x;
    public float y;
    /**
     * The number shown at this point; label holds its date text.
     */
    public int value;
    public String label;
}
