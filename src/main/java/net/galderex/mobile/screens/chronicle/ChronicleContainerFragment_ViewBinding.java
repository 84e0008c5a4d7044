/*
 * Binds the container fragment's tab indicator, loading layout and pager from its layout, each as
 * a required view, so a missing id or a view of the wrong type throws during binding.
 */
package net.galderex.mobile.screens.chronicle;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.TabPageIndicator2;

import ru.fennevex.mobile.R;

public class ChronicleContainerFragment_ViewBinding implements Unbinder {
    private ChronicleContainerFragment target;

    public ChronicleContainerFragment_ViewBinding(ChronicleContainerFragment chronicleContainerFragment, View view) {
        // The target is kept only so unbind can clear this same fragment's fields.
        this.target = chronicleContainerFragment;
        chronicleContainerFragment.tabIndicator = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'tabIndicator'", TabPageIndicator2.class);
        chronicleContainerFragment.loadingLayout = Utils.findRequiredViewAsType(view, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
        chronicleContainerFragment.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // Unbind can run once: it drops the target and nulls the three fields so the fragment
        // releases these views; a second call finds target null and throws.
        ChronicleContainerFragment chronicleContainerFragment = this.target;
        if (chronicleContainerFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            chronicleContainerFragment.tabIndicator = null;
            chronicleContainerFragment.loadingLayout = null;
            chronicleContainerFragment.viewPager = null;
        }
    }
}
