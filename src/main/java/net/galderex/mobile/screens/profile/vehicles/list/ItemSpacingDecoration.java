/*
 * Adds vertical gaps between RecyclerView rows. Every row gets the spacing below it, and only the
 * row at adapter position 0 also gets it above, so the list has equal gaps at the top, between
 * rows and at the bottom.
 */
package net.galderex.mobile.screens.profile.vehicles.list;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Applies bottom spacing to all items in RecyclerView and top spacing to the first one.
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = spacing;

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }
}
