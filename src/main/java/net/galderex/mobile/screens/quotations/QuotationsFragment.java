/*
 * Shows a quotes page in a WebView and lets the user switch its sort order between date and rating
 * from an action-bar icon. The sort order is read lazily from preferences on first use and then
 * cached in a field. The view, the menu icon, the sort dialog and the reload all work from that
 * cached value. onCreateView builds the WebView and triggers the first load. onCreateOptionsMenu
 * wires the sort icon, which opens the list dialog; a choice there goes through changeSortOrder.
 */
package net.galderex.mobile.screens.quotations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.dialog.DialogUtils;
import net.galderex.mobile.util.AppSetup;
import wgn.api.utils.Logger;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.screens.ActionBarHost;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.profile.Refreshable;
import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

@SuppressLint ("ValidFragment")
public class QuotationsFragment extends BaseFragment implements Refreshable {

    private static final String logTag = QuotationsFragment.class.getSimpleName();
    private ImageView sortIconView;
    private MenuItem sortMenuItem;
    private WebView webView;

    // Null until getSortOrder first reads the stored preference; read through getSortOrder, not
    // directly.
    SortOrder sortOrder;
    LoadingLayout loadingView;

    boolean hasLoaded;

    // Does nothing once the fragment is detached and has no activity. The list holds date first,
    // then rating. The preselected row is the current order's ordinal, or 0 when that ordinal has
    // no row among the two entries.
    static void showSortDialog(QuotationsFragment fragment, View anchor) {
        Context activity = fragment.getActivity();
        if (activity != null) {
            List<String> options = new ArrayList<>();
            options.add(activity.getResources().getString(R.string.sort_quotes_date));
            options.add(activity.getResources().getString(R.string.sort_quotes_rating));
            int selected = fragment.getSortOrder().ordinal();
            DialogUtils.showListDialog(fragment.getActivity(), anchor, fragment.getString(R.string.sort_quotes_title),
                    options, selected >= options.size() ? 0 : selected, new SortOptionSelectedListener(fragment)).show();
        }
    }

    // Needs the options menu to exist, because updateSortIcon uses the menu item and icon view
    // that onCreateOptionsMenu sets. The icon changes at once; the rest is handed to a separate
    // thread.
    static void changeSortOrder(QuotationsFragment fragment, SortOrder order) {
        fragment.sortOrder = order;
        fragment.updateSortIcon(fragment.sortOrder);
        new SortOrderChangeThread(fragment, order).start();
    }

    public static QuotationsFragment newInstance() {
        return new QuotationsFragment();
    }

    @Override
    public final void reloadContent() {
        if (webView != null) {
            SortOrder order = this.getSortOrder();
            switch (order) {
                case RATING:
                    this.webView.loadUrl("http://quotes-site.example/wa/?order_by=rating");
                    break;
                default:
                    this.webView.loadUrl("http://quotes-site.example/wa/?order_by=date");
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle inS) {
        super.onCreate(inS);
        // Without this, onCreateOptionsMenu is never called and the sort icon never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle inS) {
        super.onActivityCreated(inS);
        FragmentActivity parentActivity = this.getActivity();
        // The title and custom view are set only when the host activity implements ActionBarHost;
        // other hosts keep their own action bar.
        if (parentActivity instanceof ActionBarHost) {
            ActionBarHost actionBarActivity = (ActionBarHost) parentActivity;
            actionBarActivity.useDefaultCustomView();
            actionBarActivity.setActionBarTitle(getResources().getString(R.string.quotes_screen_title));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        ViewGroup inflate = (ViewGroup) inflater.inflate(R.layout.fragment_quotations, null);
        this.webView = (WebView) inflate.findViewById(R.id.webview);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.loadingView = (LoadingLayout) inflate.findViewById(R.id.loading);

        final WebSettings webSettings = this.webView.getSettings();
        // Scripts are switched on before the first load in this method.
        webSettings.setJavaScriptEnabled(true);

        AppSetup.initialize();
        // The client is installed before reloadContent so the first page load already goes through
        // it.
        this.webView.setWebViewClient(new PageLoadClient(this));
        this.reloadContent();

        return inflate;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_quotations, menu);
        this.sortMenuItem = menu.findItem(R.id.menu_sort_quotations);
        this.sortIconView = (ImageView) MenuItemCompat.getActionView(this.sortMenuItem);
        this.sortIconView.setOnClickListener(new SortClickListener(this));
        this.updateSortIcon(this.getSortOrder());
    }

    // Returns the numeric quote id taken from a quote URL, or null if there is none.
    static String extractId(String url) {
        String id = null;
        try {
            int start = url.lastIndexOf("wa/") + 3;
            int end = url.lastIndexOf("/");
            id = url.substring(start, end);
            Long.parseLong(id);
        } catch (Throwable e) {
            Logger.e(logTag, e);
            id = null;
        }
        return id;
    }

    final SortOrder getSortOrder() {
        if (this.sortOrder == null) {
            // The stored int falls back to DATE's id when nothing has been saved, and
            // SortOrder.fromId maps it to an enum value.
            this.sortOrder = SortOrder.fromId(Prefs.loadInt(this.getActivity(), "KEY_QUOTES_SORT_OTION", SortOrder.DATE.id));
        }
        return this.sortOrder;
    }

    private void updateSortIcon(SortOrder order) {
        // DATE and RATING each show their own icon; any other order hides the menu item entirely.
        switch (order) {
            case DATE:
                this.sortMenuItem.setVisible(true);
                this.sortIconView.setImageResource(R.drawable.ic_sort_by_date);
                break;
            case RATING:
                this.sortMenuItem.setVisible(true);
                this.sortIconView.setImageResource(R.drawable.ic_sort_by_rating);
                break;
            default:
                this.sortMenuItem.setVisible(false);
                break;
        }
    }

}
