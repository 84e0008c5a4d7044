/*
 * Three possible outcomes of comparing two values; section and vehicle rows each hold two of them.
 */
package net.galderex.mobile.screens.compare;

public enum CompareResult {
    EQUAL,
    GREATER,
    LESS
}
