/*
 * Fills the fragment's view fields from the inflated layout and clears them again. The loading
 * layout, recycler, sorting header, sorting control and sorting label are looked up as required
 * views. The filter control and its label are optional and stay null when absent, which is why the
 * fragment null-checks them. unbind nulls every field and works once; a second call throws.
 */
package net.galderex.mobile.screens.profile.vehicles;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.customwidget.CustomRecyclerView;
import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

public class VehicleFragment_ViewBinding implements Unbinder {
  private VehicleFragment target;

  public VehicleFragment_ViewBinding(VehicleFragment target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.vehiclesLoadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.vehiclesRecyclerView = Utils.findRequiredViewAsType(source, R.id.vehiclesRecyclerView, "field 'vehiclesRecyclerView'", CustomRecyclerView.class);
    target.sortingHeader = Utils.findRequiredView(source, R.id.sortingHeaderLayout, "field 'sortingHeader'");
    target.sortingView = Utils.findRequiredViewAsType(source, R.id.sorting, "field 'sortingView'", ViewGroup.class);
    target.sortingOptionView = Utils.findRequiredViewAsType(source, R.id.sortingOptionLabel, "field 'sortingOptionView'", TextView.class);
    target.filterView = Utils.findOptionalViewAsType(source, R.id.filter, "field 'filterView'", ViewGroup.class);
    target.filterOptionView = Utils.findOptionalViewAsType(source, R.id.filterOptionLabel, "field 'filterOptionView'", TextView.class);
  }

  @Override
  public void unbind() {
    VehicleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated unbind is detected by the check
    // above.
    this.target = null;

    target.loadingLayout = null;
    target.vehiclesRecyclerView = null;
    target.sortingHeader = null;
    target.sortingView = null;
    target.sortingOptionView = null;
    target.filterView = null;
    target.filterOptionView = null;
  }
}
