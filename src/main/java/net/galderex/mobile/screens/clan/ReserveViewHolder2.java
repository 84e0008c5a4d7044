/*
 * Holds the views of one reserve section header: the root, which receives clicks, a title and icon
 * looked up by ids the adapter passes in, and an arrow looked up by a fixed id that the adapter
 * rotates.
 */
package net.galderex.mobile.screens.clan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.fennevex.mobile.R;

/**
 * Holder for the reserve {@link ClanReservesAdapter list adapter}.
 */
public final class ReserveViewHolder2 extends RecyclerView.ViewHolder {
	
	public View rootView;
	
	public TextView titleView;
	
	public ImageView iconView;
	
	public ImageView arrowView;
	
	public ReserveViewHolder2(View view, int titleViewId, int iconViewId) {
		super(view);
		
		rootView = view;
		titleView = (TextView) view.findViewById(titleViewId);
		iconView = (ImageView) view.findViewById(iconViewId);
		arrowView = (ImageView) view.findViewById(R.id.reserve_section_open_closed);
	}
	
}
