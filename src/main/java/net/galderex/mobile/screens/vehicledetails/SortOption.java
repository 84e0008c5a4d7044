/*
 * Sort keys for the friend list. The ordinal is what SortOptionListener saves as the sort
 * preference.
 */
package net.galderex.mobile.screens.vehicledetails;

enum SortOption {
    WIN_PERCENT, BATTLES
}
