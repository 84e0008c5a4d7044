package net.galderex.mobile.screens.encyclopedia;

// A SINGLE filter is replaced when another filter of the same type is added
public enum FilterMode {
    SINGLE,
    MULTIPLY
}
