/*
 * Binds the fragment's four view fields from the inflated layout by id, failing with an error that
 * names the field if a view is missing or of the wrong type. unbind clears those fields and its
 * own target reference, so each binding can be unbound only once.
 */
package net.galderex.mobile.screens.news.pager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class DetailedNewsFragment_ViewBinding implements Unbinder {
  private DetailedNewsFragment target;

  public DetailedNewsFragment_ViewBinding(DetailedNewsFragment target, View source) {
    this.target = target;

    target.mNewer = Utils.findRequiredView(source, R.id.newer_label, "field 'mNewer'");
    target.mOlder = Utils.findRequiredView(source, R.id.older_label, "field 'mOlder'");
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", TextView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DetailedNewsFragment target = this.target;
    // A second unbind call on the same binding ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewer = null;
    target.mOlder = null;
    target.mLoading = null;
    target.mPager = null;
  }
}
