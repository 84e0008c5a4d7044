package net.galderex.mobile.screens.clan;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter observer that updates {@link ClanReservesAdapter clan list adapter} 
 * on changes in {@link ClanReservesAdapter#wrappedAdapter list data}.
 */
final class ReserveAdapterObserver extends RecyclerView.AdapterDataObserver {
	
	final ClanReservesAdapter adapter;
	
	/**
	 * Forwards every wrapped-adapter change to the wrapping adapter.
	 */
	ReserveAdapterObserver(ClanReservesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		// Headers are shown only while the wrapped adapter holds items.
		adapter.sectionsVisible = adapter.wrappedAdapter.getItemCount() > 0;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemRangeChanged(int positionStart, int itemCount) {
		adapter.sectionsVisible = adapter.wrappedAdapter.getItemCount() > 0;
		// Wrapped positions do not include the header offset, so the whole outer list is refreshed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemRangeInserted(int positionStart, int itemCount) {
		adapter.sectionsVisible = adapter.wrappedAdapter.getItemCount() > 0;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemRangeRemoved(int positionStart, int itemCount) {
		adapter.sectionsVisible = adapter.wrappedAdapter.getItemCount() > 0;
		adapter.notifyDataSetChanged();
	}
}
