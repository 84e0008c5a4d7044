/*
 * The four clan sort orders; SortChoiceListener picks one by declaration position.
 */
package net.galderex.mobile.screens.favorites;

public enum ClanSortOrder {
    NAME("name"),
    MEMBERS_COUNT("-members_count"),
    TAG("tag"),
    PROVINCES_COUNT("provinces_count");

    String key;

    ClanSortOrder(String key) {
        this.key = key;
    }
}
