/*
 * Binds the fragment's two annotated fields to required views found in the given root view, and
 * clears them again on unbind. A second unbind throws, because the first one nulls target.
 */
package net.galderex.mobile.screens.globalwar;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

public class ClanWarsFragment_ViewBinding implements Unbinder {
    private ClanWarsFragment target;

    public ClanWarsFragment_ViewBinding(ClanWarsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or its view has another type, so the
        // layout must contain both views with these types.
        target.globalWarsLoadingLayout = Utils.findRequiredViewAsType(source, R.id.globalWarsLoadingLayout, "field 'globalWarsLoadingLayout'", LoadingLayout.class);
        target.listViewFavoriteProvinces = Utils.findRequiredViewAsType(source, R.id.favorite_provinces_list, "field 'listViewFavoriteProvinces'", ListView.class);
    }

    @Override
    public void unbind() {
        ClanWarsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.globalWarsLoadingLayout = null;
            target.listViewFavoriteProvinces = null;
        }
    }
}
