/*
 * Swipe-to-refresh layout that can base its pull check on a list view set from outside, instead of
 * on its own child.
 */
package net.galderex.mobile.customwidget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private ListView refreshableListView;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshableListView(ListView refreshableListView) {
        this.refreshableListView = refreshableListView;
    }

    @Override
    public final boolean canChildScrollUp() {
        if (refreshableListView != null) {
            return refreshableListView.getChildCount() > 0 &&
                    (refreshableListView.getFirstVisiblePosition() > 0 ||
                    refreshableListView.getChildAt(0).getTop() - refreshableListView.getPaddingTop() != 0);
        } else {
            // With no list set, the default check applies.
            return super.canChildScrollUp();
        }
    }
}
