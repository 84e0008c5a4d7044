/*
 * Binds the fragment's annotated view fields to views in the inflated layout and clears them again
 * on unbind. The fields are set in the constructor and nulled in unbind, which may run only once.
 */
package net.galderex.mobile.screens.ratings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.customwidget.SlidingListView;

import ru.fennevex.mobile.R;

public class PlayerRatingsFragment_ViewBinding implements Unbinder {
    private PlayerRatingsFragment target;

    /**
     * Each lookup uses ButterKnife's required-view helpers, which throw with the quoted field
     * description when an id is absent or has the wrong type.
     */
    public PlayerRatingsFragment_ViewBinding(PlayerRatingsFragment target, View source) {
        this.target = target;

        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", SlidingListView.class);
        target.controls = Utils.findRequiredView(source, R.id.controls, "field 'controls'");
        target.periodTextView = Utils.findRequiredViewAsType(source, R.id.period_option, "field 'periodTextView'", TextView.class);
        target.filterTextView = Utils.findRequiredViewAsType(source, R.id.filter_option, "field 'filterTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayerRatingsFragment target = this.target;
        // A second unbind throws because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingLayout = null;
        target.listView = null;
        target.controls = null;
        target.periodTextView = null;
        target.filterTextView = null;
    }
}
