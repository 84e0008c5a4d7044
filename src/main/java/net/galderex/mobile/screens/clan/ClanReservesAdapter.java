package net.galderex.mobile.screens.clan;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import ru.fennevex.mobile.R;

/**
 * Adapter that wraps another {@link RecyclerView.Adapter RecyclerView.Adapter}
 * and adds section headers for clan reserves.
 */
public final class ClanReservesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private LayoutInflater inflater;
	
	private final Context context;
	
	// Layout resource providing section layout.
	private int sectionLayoutRes;
	
	// Absolute id of {@link TextView} in section layout showing section title.
	private int titleViewId;
	
	// Absolute id of {@link ImageView} in section layout showing reserve icon.
	private int iconViewId;
	
	private RecyclerView recyclerView;
	
	// Absolute adapter positions of all sections.
	SparseArray<ReserveSection> sectionPositions;
	
	// Wrapped adapter which contains the actual list items.
	RecyclerView.Adapter wrappedAdapter;
	
	// Callback for section click.
	public ReserveSelectionListener reserveListener;
	
	/**
	 * Flag that allows to hide the whole list.<br>
	 * If this flag is <code>false</code>, the adapter reports no items at all.
	 */
	boolean sectionsVisible = true;
	
	/**
	 * Constructs a wrapper adapter for {@code adapter}.
	 * 
	 * @param context Context for inflating views.
	 * @param list RecyclerView which uses this adapter.
	 * @param adapter Adapter to wrap.
	 */
	public ClanReservesAdapter(Context context, RecyclerView list, RecyclerView.Adapter adapter) {
		// The inflater service is looked up once here, although onCreateViewHolder inflates
		// through LayoutInflater.from(context) instead.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inflater = inflater;
		
		// Configure default {@link #sectionLayoutRes}.
		sectionLayoutRes = R.layout.section_clan_reserves;
		titleViewId = R.id.reserve_section_title;
		iconViewId = R.id.reserve_section_icon;
		
		sectionPositions = new SparseArray<ReserveSection>();
		wrappedAdapter = adapter;
		this.context = context;
		
		recyclerView = list;
		
		// Registered before the span lookup so any change in the wrapped data is forwarded and
		// sectionsVisible stays in step with it.
		wrappedAdapter.registerAdapterDataObserver(new ReserveAdapterObserver(this));
		
		// We need to span sections to entire row, adjust {@link GridLayoutManager} behaviour.
		GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		layoutManager.setSpanSizeLookup(new ReserveSpanSizeLookup(this, layoutManager));
	}
	
	// ----------------------
	// RecyclerView.Adapter
	// ----------------------
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Section header.
		if (viewType == 0) {
			// Inflated with attachToRoot false because RecyclerView attaches the view itself.
			final View view = LayoutInflater.from(context).inflate(sectionLayoutRes, parent, false);
			return new ReserveViewHolder2(view, titleViewId, iconViewId);
		}
				
		// Actual list item of the wrapped adapter.
		return wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (isReservePosition(position)) {
			ReserveViewHolder2 sectionHolder = (ReserveViewHolder2) holder;
			// The title is a string resource id, so setText(int) resolves it.
			sectionHolder.titleView.setText(sectionPositions.get(position).title);
			sectionHolder.iconView.setImageResource(sectionPositions.get(position).iconRes);
			// The arrow is turned by -180 degrees when the reserve has nothing in stock, and left
			// at 0 otherwise.
			sectionHolder.arrowView.setRotation(sectionPositions.get(position).reserve.inStock.size() == 0 ? -180 : 0);
			
			// Set click callback.
			sectionHolder.rootView.setOnClickListener(new ReserveClickListener2(this, holder));
		} else {
			wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
		}
	}
	
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// Item rows belong to the wrapped adapter, which releases what it bound to them.
		if (!(holder instanceof ReserveViewHolder2)) {
			wrappedAdapter.onViewRecycled(holder);
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// Must stay consistent with onCreateViewHolder: 0 for headers, wrapped type + 1 for items.
		return (isReservePosition(position))
				? 0 // Sections have the same layout
				: wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1; // Offset by 1 for sections
	}
	
	// ----------------------
	// Sections API
	// ----------------------

	/**
	 * Sets clan reserve sections.
	 * 
	 * @param sections New sections.
	 */
	public void setSections(ReserveSection[] sections) {
		// Sections are rebuilt from scratch; the caller's array is sorted in place.
		sectionPositions.clear();
		Arrays.sort(sections, new ReserveComparator(this));
		
		// Map section position in list to array
		int offset = 0;
		for (ReserveSection section : sections) {
			// Each earlier header pushes later ones down by one row. Example: start indexes 0, 3,
			// 5 give positions 0, 4, 7.
			section.position = section.startIndex + offset++;
			sectionPositions.append(section.position, section);
		}

		notifyDataSetChanged();
	}
	
	// ----------------------
	// Utils
	// ----------------------
	
	/**
	 * Converts adapter position which includes sections to position of
	 * wrapped adapter.
	 * 
	 * @param position adapter position.
	 * @return wrapped adapter position.
	 */
	public int toWrappedPosition(int position) {
		if (isReservePosition(position)) {
			// Headers have no wrapped position; -1 marks that.
			return -1;
		}
	
		int offset = 0;
		// Relies on the SparseArray keys being ascending: every header at or before the position
		// takes one off it. Example: headers at 0 and 4, position 6 maps to 4.
		for (int i = 0; i < sectionPositions.size(); i++) {
			if (sectionPositions.valueAt(i).position > position) {
				break;
			}
			--offset;
		}
		return position + offset;
	}
	
	/**
	 * Checks if position is reserve position.
	 * 
	 * @param position position in adapter.
	 * @return <code>true</code> if position can be
	 *         in sectionPositions SparseArray.
	 */
	public boolean isReservePosition(int position) {
		return sectionPositions.get(position) != null;
	}
	
	// ----------------------
	// Adapter updates
	// ----------------------
	
	@Override
	public long getItemId(int position) {
		return isReservePosition(position)
				? Integer.MAX_VALUE - sectionPositions.indexOfKey(position)
				: wrappedAdapter.getItemId(toWrappedPosition(position));
	}
	
	@Override
	public int getItemCount() {
		// When hidden, the list reports zero rows, headers included.
		return (sectionsVisible) ? (wrappedAdapter.getItemCount() + sectionPositions.size()) : 0;
	}
	
}
