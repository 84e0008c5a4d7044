/*
 * Binds seven WargagFragment view fields from the inflated source view by id and expected type.
 * Utils throws when a required view is missing, so a layout that lacks one of these ids fails at
 * bind time rather than later. unbind clears the same fields and drops the target, so it may be
 * called only once.
 */
package net.galderex.mobile.screens.quotations;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.customwidget.CustomListView;
import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

public class WargagFragment_ViewBinding implements Unbinder {
  private WargagFragment target;

  public WargagFragment_ViewBinding(WargagFragment target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
    target.pagingLayout = Utils.findRequiredView(source, R.id.paging_layout, "field 'pagingLayout'");
    target.pageListViewPager = Utils.findRequiredViewAsType(source, R.id.hListview, "field 'pageListViewPager'", ViewPager.class);
    target.customListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'customListView'", CustomListView.class);
    target.controlsView = Utils.findRequiredView(source, R.id.controls, "field 'controlsView'");
    target.filterOptionTextView = Utils.findRequiredViewAsType(source, R.id.filter_option, "field 'filterOptionTextView'", TextView.class);
    target.sortingOptionTextView = Utils.findRequiredViewAsType(source, R.id.sorting_option, "field 'sortingOptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WargagFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once nulled, fragment code that touches these fields sees null.
    target.loadingLayout = null;
    target.pagingLayout = null;
    target.pageListViewPager = null;
    target.customListView = null;
    target.controlsView = null;
    target.filterOptionTextView = null;
    target.sortingOptionTextView = null;
  }
}
