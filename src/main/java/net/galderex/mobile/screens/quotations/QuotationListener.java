/*
 * Callback contract reporting an item click or an item update with a URI.
 */
package net.galderex.mobile.screens.quotations;

interface QuotationListener {
    void onItemClick(long timestamp);

	void onItemUpdate(long timestamp, String uri);
}
