/*
 * Draws a divider drawable in a RecyclerView between adjacent children that both contain a
 * text_holder view, from that view's left edge to the list's right edge. getItemOffsets reserves
 * the divider's intrinsic height above every item, and onDraw paints into that gap below each
 * qualifying child.
 */
package net.galderex.mobile.uicomponents;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.fennevex.mobile.R;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Applies to every item, including the first, so each row moves down by the divider height
        // even when no divider is drawn above it.
        outRect.top = divider.getIntrinsicHeight();
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View view = parent.getChildAt(i);
            final View nextView = parent.getChildAt(i + 1);
            if (nextView == null || nextView.findViewById(R.id.text_holder) == null
                    || view.findViewById(R.id.text_holder) == null) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Example: a child ending at 100 with bottomMargin 4 and a 2-pixel divider gets bounds
            // from 104 to 106.
            final int top = view.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            final int leftMargin = view.findViewById(R.id.text_holder).getLeft();
            final int right = parent.getWidth();
            divider.setBounds(leftMargin, top, right, bottom);
            divider.draw(c);
        }
    }
}
