/*
 * Fragment base that adds pull-to-refresh around one content view chosen by the subclass through
 * getContentViewId. onViewCreated finds that view. onActivityCreated then walks the root view
 * tree, replaces the view in its parent with a RefreshableListSwipeLayout holding it, and
 * registers this fragment as the refresh listener. If the id is not found, refreshLayout stays
 * null and the progress methods do nothing.
 */
package net.galderex.mobile.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.galderex.mobile.mvp.presenter.Presenter;
import net.galderex.mobile.uicomponents.RefreshableListSwipeLayout;

import ru.fennevex.mobile.R;

/**
 * Base fragment with support for pull-to-refresh.
 */
public abstract class BasePullToRefreshFragment<P extends Presenter> extends BaseFragment<P>
        implements SwipeRefreshLayout.OnRefreshListener {

    private View contentView;

    /**
     * Null until wrapping succeeds, which is why every method that touches it checks for null
     * first.
     */
    public RefreshableListSwipeLayout refreshLayout;

    protected abstract int getContentViewId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (contentView != null) {
            // The root from getView() must be a ViewGroup, or this cast throws.
            wrapWithRefreshLayout(activity, (ViewGroup) getView());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(getContentViewId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops the spinner when the fragment leaves the screen, for example a page swiped away in
        // a pager.
        if (!isVisibleToUser) {
            hideProgress();
        }
    }

    @Override
    public void onRefresh() {
        // 1000 * 10 is 10000 ms, so PullToRefreshRunnable runs ten seconds after the pull, and
        // only if a handler is still set.
        postDelayedRunnable(new PullToRefreshRunnable(this), 1000 * 10);
    }

    /**
     * Searches depth-first and wraps every child whose id equals the content view's id; nested
     * groups are searched only when they do not match themselves.
     */
    private void wrapWithRefreshLayout(final Context context, final ViewGroup view) {
        int amount = view.getChildCount();
        for (int i = 0; i < amount; i++) {
            View child = view.getChildAt(i);
            if (child.getId() == contentView.getId()) {
                refreshLayout = new RefreshableListSwipeLayout(context);
                refreshLayout.setProgressBackgroundColor(R.color.default_color_15);

                // The content view must leave its old parent before addView can place it inside
                // the refresh layout.
                view.removeView(contentView);

                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                // The same LayoutParams object is given to the inner content view here and to the
                // wrapper at index i below, so the wrapper takes over the old view's size and
                // position.
                refreshLayout.addView(contentView, 0, params);
                if (contentView instanceof ListView) {
                    refreshLayout.setRefreshableListView((ListView) contentView);
                }
                view.addView(refreshLayout, i, params);

                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setColorScheme(R.color.default_color_7, R.color.default_color_9,
                        R.color.default_color_7, R.color.default_color_9);
            } else if (child instanceof ViewGroup) {
                wrapWithRefreshLayout(context, (ViewGroup) child);
            }
        }
    }

    public final void stopRefreshing() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    protected final void hideProgress() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void setProgressOffset(final int offset) {
        if (refreshLayout != null) {
            refreshLayout.setProgressViewOffset(false, 0, offset);
        }
    }
}
