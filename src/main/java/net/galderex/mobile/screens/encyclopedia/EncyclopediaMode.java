/*
 * Chooses tap behaviour: OVERVIEW opens vehicle details, CHOICE toggles selection.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.io.Serializable;

public enum EncyclopediaMode implements Serializable {
    OVERVIEW,
    CHOICE
}
