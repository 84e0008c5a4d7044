/*
 * Click handler for a row's activate button; it sends the holder's current adapter position to the
 * adapter's item listener, and does nothing while no listener is set.
 */
package net.galderex.mobile.screens.clan;

import android.view.View;

/**
 * Reserve item click listener.
 */
final class ReserveClickListener implements View.OnClickListener {

    final ReserveAdapter adapter;
    final ReserveViewHolder holder;

    ReserveClickListener(final ReserveAdapter adapter, final ReserveViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        if (adapter.itemClickListener != null) {
            // RecyclerView returns NO_POSITION (-1) for a row that is waiting for layout, and that
            // value is passed on unchanged.
            adapter.itemClickListener.onItemClick(holder.getAdapterPosition());
        }
    }
}
