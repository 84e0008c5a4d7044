/*
 * Tells the grid layout manager how wide each item is: a reserve section header takes every span
 * of its row, while any other item takes one.
 */
package net.galderex.mobile.screens.clan;

import android.support.v7.widget.GridLayoutManager;

/**
 * Makes section headers span the whole row.
 */
final class ReserveSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	final ClanReservesAdapter adapter;
	
	final GridLayoutManager layoutManager;
	
	ReserveSpanSizeLookup(ClanReservesAdapter adapter, GridLayoutManager layoutManager) {
		this.adapter = adapter;
		this.layoutManager = layoutManager;
	}
	
	@Override
	public int getSpanSize(int position) {
		// With a span count of 3, a header reports 3 and fills the row alone.
		return (adapter.isReservePosition(position)) ? layoutManager.getSpanCount() : 1;
	}

}
