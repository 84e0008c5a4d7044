/*
 * Enum with two chart display modes, SINGLE and COMPARISON.
 */
package net.galderex.mobile.uicomponents;

enum ChartMode {
    SINGLE,
    COMPARISON
}
