/*
 * Assigns MenuFragment's bound view fields from its inflated layout, and releases them again in
 * unbind. The constructor looks up each id with Utils.findRequired methods, which fail when a
 * required view is missing or has the wrong type. unbind can succeed only once per binding; a
 * second call throws.
 */
package net.galderex.mobile.screens.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.customwidget.CustomTextView;
import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

public class MenuFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private MenuFragment target;

    public MenuFragment_ViewBinding(MenuFragment target, View view) {
        this.target = target;

        target.menuView = Utils.findRequiredViewAsType(view, R.id.menu, "field 'menuView'", ViewGroup.class);
        target.menuItemsView = Utils.findRequiredViewAsType(view, R.id.menu_items, "field 'menuItemsView'", ViewGroup.class);
        target.loadingLayout = Utils.findRequiredViewAsType(view, R.id.private_loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.clanView = Utils.findRequiredViewAsType(view, R.id.clan_icon, "field 'clanView'", ImageView.class);
        target.premiumTitle = Utils.findRequiredViewAsType(view, R.id.premium_title, "field 'premiumTitle'", TextView.class);
        target.menuOwnItem = Utils.findRequiredViewAsType(view, R.id.menu_own_item, "field 'menuOwnItem'", TextView.class);
        // This field is declared as a plain View, so no type check is needed for it.
        target.loggedInfoView = Utils.findRequiredView(view, R.id.logged_layout, "field 'loggedInfoView'");
        target.menuDashboardHeader = Utils.findRequiredViewAsType(view, R.id.menuDashboardHeader, "field 'menuDashboardHeader'", LinearLayout.class);
        target.appVersionTextView = Utils.findRequiredViewAsType(view, R.id.appVersionTextView, "field 'appVersionTextView'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        MenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind reaches the exception
        // instead of clearing again.
        this.target = null;

        // Nulling the fields stops the fragment from holding views after its layout is released.
        target.menuView = null;
        target.menuItemsView = null;
        target.loadingLayout = null;
        target.clanView = null;
        target.premiumTitle = null;
        target.menuOwnItem = null;
        target.loggedInfoView = null;
        target.menuDashboardHeader = null;
        target.appVersionTextView = null;
    }
}
