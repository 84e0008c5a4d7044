/*
 * Binds ProvincesFragment's list, loading layout and controls bar from the layout, and attaches
 * click listeners to the sorting and filter buttons. unbind clears the fragment's fields and those
 * listeners, and throws if called a second time.
 */
package net.galderex.mobile.screens.globalwar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.customwidget.CustomListView;
import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

public class ProvincesFragment_ViewBinding implements Unbinder {
  private ProvincesFragment target;

  private View sortingView;

  private View filterView;

  @UiThread
  public ProvincesFragment_ViewBinding(final ProvincesFragment target, View source) {
    this.target = target;

    View view;
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", CustomListView.class);
    // controlsView needs only the View type, since it is only moved by translation.
    target.controlsView = Utils.findRequiredView(source, R.id.controls, "field 'controlsView'");
    view = Utils.findRequiredView(source, R.id.sorting, "method 'onSortingClicked'");
    sortingView = view;
    view.setOnClickListener(new SortingClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.filter, "method 'onFilterClicked'");
    filterView = view;
    view.setOnClickListener(new FilterClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvincesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.listView = null;
    target.controlsView = null;

    // Listeners are removed before the view references are dropped, so the views stop holding
    // listener objects that reference the fragment.
    sortingView.setOnClickListener(null);
    sortingView = null;
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
