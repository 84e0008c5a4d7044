/*
 * The two directions of a flip: left to right or right to left.
 */
package net.galderex.mobile.screens.chronicle;

public enum FlipDirection
{
    LEFT_RIGHT, RIGHT_LEFT
}
