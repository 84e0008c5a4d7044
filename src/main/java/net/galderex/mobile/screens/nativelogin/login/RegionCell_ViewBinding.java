/*
 * Binds the region cell's title view and routes its clicks to regionClicked, with unbind undoing
 * both.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class RegionCell_ViewBinding implements Unbinder {

    private RegionCell target;

    private View titleView;

    public RegionCell_ViewBinding(final RegionCell target, View source) {
        this.target = target;

        View view;
        // Throws at bind time if the layout lacks the title id, and castView then requires a
        // TextView.
        view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'regionClicked'");
        target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
        titleView = view;
        // Debouncing drops clicks arriving before the main thread's next pass, so a quick double
        // tap toggles selection once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.regionClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RegionCell target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;

        titleView.setOnClickListener(null);
        titleView = null;
    }
}
