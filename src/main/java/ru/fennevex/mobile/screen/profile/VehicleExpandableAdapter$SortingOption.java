package ru.fennevex.mobile.screen.profile;

/**
 * The names are persisted through DataProvider, so renaming one can change what a saved choice
 * restores to.
 */
public enum VehicleExpandableAdapter$SortingOption {
    TYPE,
    NATION,
    BATTLES,
    WIN_PERC,
    LEVEL,
    FRAGS,
    DAMAGE,
    SPOTTED,
    SURVIVED
}
