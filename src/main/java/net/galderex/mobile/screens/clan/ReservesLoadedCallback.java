package net.galderex.mobile.screens.clan;

import java.util.ArrayList;

import wgn.api.wotobject.WotClanReserve;

/**
 * Callback interface for reserves loading.
 */
interface ReservesLoadedCallback {
    /**
     * The list may be null, which means loading failed.
     */
    void onReservesLoaded(final ArrayList<WotClanReserve> clanReserves);
}
