/*
 * Connects ProvincesFilterFragment's view fields and its click and check handlers to views found
 * in a layout, and detaches them again. The constructor fills the fragment's fields and keeps each
 * listener-carrying view in its own field. That lets unbind remove the listeners and clear every
 * reference.
 */
package net.galderex.mobile.screens.globalwar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class ProvincesFilterFragment_ViewBinding implements Unbinder {
  private ProvincesFilterFragment target;

  private View provincesTypeView;

  private View primeTimeCheckView;

  private View resetView;

  @UiThread
  public ProvincesFilterFragment_ViewBinding(final ProvincesFilterFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error that includes the description string when the id is
    // missing or has the wrong type.
    target.revenueTextView = Utils.findRequiredViewAsType(source, R.id.revenue_text, "field 'revenueTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.provinces_type, "field 'provincesTypeTitle' and method 'onProvincesTitleClicked'");
    target.provincesTypeTitle = Utils.castView(view, R.id.provinces_type, "field 'provincesTypeTitle'", TextView.class);
    provincesTypeView = view;
    view.setOnClickListener(new ProvincesTitleClickListener(this, target));
    // The check box reports checked changes rather than clicks, hence the CompoundButton listener.
    view = Utils.findRequiredView(source, R.id.chk_prime_time, "field 'checkBox' and method 'onCheckBoxCheckedChanged'");
    target.checkBox = Utils.castView(view, R.id.chk_prime_time, "field 'checkBox'", CheckBox.class);
    primeTimeCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new ProvincesFilterCheckListener(this, target));
    view = Utils.findRequiredView(source, R.id.reset, "method 'onResetClicked'");
    resetView = view;
    view.setOnClickListener(new ProvincesResetClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvincesFilterFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.revenueTextView = null;
    target.timeTextView = null;
    target.provincesTypeTitle = null;
    target.checkBox = null;

    // Listeners are removed so the views stop holding listener objects that reference the
    // fragment.
    provincesTypeView.setOnClickListener(null);
    provincesTypeView = null;
    ((CompoundButton) primeTimeCheckView).setOnCheckedChangeListener(null);
    primeTimeCheckView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
