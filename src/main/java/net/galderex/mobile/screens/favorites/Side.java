package net.galderex.mobile.screens.favorites;

/**
 * Which side of a comparison a player is on.
 */
public enum Side {
    /**
     * Левая сторона.
     */
    LEFT,
    /**
     * Правая сторона.
     */
    RIGHT;
}
