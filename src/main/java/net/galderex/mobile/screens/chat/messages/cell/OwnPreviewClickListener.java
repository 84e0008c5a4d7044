package net.galderex.mobile.screens.chat.messages.cell;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a click on an own message's preview image to the cell's onPreviewImageClick, after the
 * debouncing base class has filtered out taps that come too close together.
 */
final class OwnPreviewClickListener extends DebouncingOnClickListener {
    final OwnMessageItemCell_ViewBinding binding;
    final OwnMessageItemCell cell;

    OwnPreviewClickListener(final OwnMessageItemCell_ViewBinding binding, final OwnMessageItemCell cell) {
        this.binding = binding;
        this.cell = cell;
    }

    @Override
    public final void doClick(View p0) {
        // The view argument is not used; the cell picks the URL itself.
        cell.onPreviewImageClick();
    }
}
