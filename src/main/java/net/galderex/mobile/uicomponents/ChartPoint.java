package net.galderex.mobile.uicomponents;

/**
 * One point of the {@link ChronicleGraphController} chart: its position, value and date label.
 */
final class ChartPoint {
    float x;
    float y;
    int value;
    String label;
}
