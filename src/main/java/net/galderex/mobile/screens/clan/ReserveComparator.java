/*
 * Orders reserve sections by ascending startIndex, with equal start indexes comparing as equal so
 * Arrays.sort keeps their input order.
 */
package net.galderex.mobile.screens.clan;

import java.util.Comparator;

/**
 * Comparator for {@link ReserveSection ReserveSection objects}.
 */
final class ReserveComparator implements Comparator {
	
	final ClanReservesAdapter adapter;
	
	ReserveComparator(ClanReservesAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		final ReserveSection lhsSection = ((ReserveSection) lhs);
		final ReserveSection rhsSection = ((ReserveSection) rhs);
		// The adapter relies on this order when it turns start indexes into list positions by
		// adding a running offset.
		return (lhsSection.startIndex == rhsSection.startIndex) ? 0
				: (lhsSection.startIndex < rhsSection.startIndex) ? -1
				: 1;
	}
}
