package net.galderex.mobile.screens.clan;

/**
 * Callbacks from a {@link BaseClanFragment}.
 */
public interface ClanFragmentListener {

    /**
     * Receives a page index, not the adjusted tab position.
     */
    void onPageSelected(int index);

    void onDataChanged();

}
