/*
 * Connects the fragment's bound fields to views in the inflated layout and releases them on
 * unbind. Each lookup is required, so a layout without one of the five ids fails at bind time and
 * names the missing field. Unbind may run once: it clears the fragment reference first, and a
 * second call throws.
 */
package net.galderex.mobile.screens.leaderboard.type;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.customwidget.CustomSwipeRefreshLayout;

import ru.fennevex.mobile.R;

public class LeaderboardTypeFragment_ViewBinding implements Unbinder {
    private LeaderboardTypeFragment fragment;

    /**
     * Runs after the view is inflated, so source must be the fragment's root view containing every
     * id below.
     */
    public LeaderboardTypeFragment_ViewBinding(LeaderboardTypeFragment fragment, View source) {
        this.fragment = fragment;
        // Bind views
        fragment.typesList = Utils.findRequiredViewAsType(source, R.id.types_list, "field 'typesList'", RecyclerView.class);
        fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'swipeRefreshLayout'", CustomSwipeRefreshLayout.class);
        fragment.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        fragment.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
        fragment.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    }

    @Override
    public final void unbind() {
        LeaderboardTypeFragment fragment = this.fragment;
        // A null reference means unbind already ran, which is reported instead of being ignored.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the instance cannot unbind the same fragment twice.
        this.fragment = null;
        // Clear views.
        fragment.typesList = null;
        fragment.swipeRefreshLayout = null;
        fragment.emptyView = null;
        fragment.errorView = null;
        fragment.subtitle = null;
    }
}
