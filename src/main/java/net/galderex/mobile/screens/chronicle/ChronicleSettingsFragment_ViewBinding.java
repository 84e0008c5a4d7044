/*
 * Binds the fragment's loadingLayout and listView from its root view, and clears them again on
 * unbind. findRequiredViewAsType fails at bind time if either id is missing or holds the wrong
 * view type. unbind may run only once; a second call throws IllegalStateException because target
 * is already null.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

public class ChronicleSettingsFragment_ViewBinding implements Unbinder {

    private ChronicleSettingsFragment target;

    public ChronicleSettingsFragment_ViewBinding(ChronicleSettingsFragment target, View view) {
        this.target = target;

        target.loadingLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
        target.listView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.list, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        ChronicleSettingsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loadingLayout = null;
        target.listView = null;

    }
}
