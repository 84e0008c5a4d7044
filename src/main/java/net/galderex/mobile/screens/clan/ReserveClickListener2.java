/*
 * Forwards a click on a reserve section header to the adapter's reserveListener, passing that
 * section's reserve.
 */
package net.galderex.mobile.screens.clan;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Click listener for reserve section headers.
 */
final class ReserveClickListener2 implements View.OnClickListener {
	
	final ClanReservesAdapter adapter;
	
	final RecyclerView.ViewHolder holder;
	
	ReserveClickListener2(ClanReservesAdapter adapter, RecyclerView.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.reserveListener != null) {
			// The position is read at click time rather than bind time, so it follows moves since
			// binding. If no section sits at that position, as with a detached holder, nothing
			// happens.
			int position = holder.getAdapterPosition();
			ReserveSection section = adapter.sectionPositions.get(position);
			if (section != null) {
				adapter.reserveListener.onReserveSelected(section.reserve);
			}
		}
	}
}
