package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

/**
 * A swipe-to-refresh layout whose pull gesture is decided by the scroll position of a given list
 * view, if one was set.
 */
public final class RefreshableListSwipeLayout extends SwipeRefreshLayout {

    private ListView listView;

    public RefreshableListSwipeLayout(Context context) {
        super(context);
    }

    /**
     * Sets the list view whose scroll position decides whether the child can scroll up.
     * @param list - refreshable list.
     */
    public final void setRefreshableListView(ListView list) {
        this.listView = list;
    }

    @Override
    public final boolean canChildScrollUp() {
        ListView list = listView;
        if (list != null) {
            // An empty list reports that it cannot scroll up, so the refresh gesture stays
            // available.
            if (list.getChildCount() == 0) {
                return false;
            }
            // The list is at the top only when the first row is visible and not scrolled.
            return listView.getFirstVisiblePosition() > 0 ||
                    listView.getChildAt(0).getTop() - listView.getPaddingTop() != 0;
        } else {
            // With no list set, the default check of the layout's child is used.
            return super.canChildScrollUp();
        }
    }
}
