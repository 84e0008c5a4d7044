/*
 * Player list view that can also open a clan by id, with or without a tag.
 */
package net.galderex.mobile.screens.chronicle;

import net.galderex.mobile.screens.favorites.OnPlayerClickListener;

public abstract interface ChronicleListView extends OnPlayerClickListener {

    void openClan(long id);

    void openClanTitled(long id, String tag);
}
