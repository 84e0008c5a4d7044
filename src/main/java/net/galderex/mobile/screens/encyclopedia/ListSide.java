package net.galderex.mobile.screens.encyclopedia;

/**
 * Defines lateral sides for the vehicle lists inside the comparison screen.
 */
public enum ListSide {
    /** Left side. */
    LEFT,

    /** Right side. */
    RIGHT
}
