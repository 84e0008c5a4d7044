/*
 * A ListView that turns each scroll change into at most one ListScrollListener callback: reaching
 * the top, reaching the bottom edge area, scrolling down or scrolling up. Direction comes from
 * comparing the current vertical scroll offset with the one stored on the previous change.
 */
package net.galderex.mobile.customwidget;

import android.content.Context;
import android.util.AttributeSet;

import ru.fennevex.mobile.R;

import uk.co.belrevan.edgeeffectoverride.ListView;

public class CustomListView extends ListView {

    private ListScrollListener listener;

    private int lastScrollOffset;

    /**
     * Height in pixels of the bottom zone in which the last row counts as reached.
     */
    private final int edgeAreaThickness;

    public CustomListView(final Context context) {
        this(context, null);
    }

    public CustomListView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);

    }

    public CustomListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.edgeAreaThickness = getResources().getDimensionPixelSize(
                R.dimen.list_view_edge_area_thickness);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        final int scrollOffset = computeVerticalScrollOffset();
        if (listener != null) {
            // Checks run in order, so an offset of 0 reports top even when the last row is also
            // visible, and a bottom hit suppresses the direction callback.
            if (scrollOffset == 0) {
                listener.onTop();
            } else if (getAdapter() != null
                    && getLastVisiblePosition() == getAdapter().getCount() - 1
                    && getChildAt(getChildCount() - 1).getBottom() > getHeight()
                            - edgeAreaThickness) {
                listener.onBottom();
            } else if (lastScrollOffset < scrollOffset) {
                listener.onScrollDown();
            } else if (lastScrollOffset > scrollOffset) {
                listener.onScrollUp();
            }
        }
        // Stored even without a listener, so direction is right as soon as one is set.
        lastScrollOffset = scrollOffset;
    }

    public ListScrollListener getListener() {
        return listener;
    }

    public void setListener(final ListScrollListener listener) {
        this.listener = listener;
    }
}
