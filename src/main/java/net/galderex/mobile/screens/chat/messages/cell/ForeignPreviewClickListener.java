package net.galderex.mobile.screens.chat.messages.cell;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes a click on a foreign message's preview image to the cell's onPreviewImageClick, after the
 * debouncing base class has filtered out taps that come too close together.
 */
final class ForeignPreviewClickListener extends DebouncingOnClickListener {
    final ForeignMessageItemCell_ViewBinding binding;
    final ForeignMessageItemCell cell;

    ForeignPreviewClickListener(final ForeignMessageItemCell_ViewBinding binding, final ForeignMessageItemCell cell) {
        this.binding = binding;
        this.cell = cell;
    }

    @Override
    public final void doClick(View p0) {
        // The clicked view is ignored; the cell chooses which URL to open.
        cell.onPreviewImageClick();
    }
}
