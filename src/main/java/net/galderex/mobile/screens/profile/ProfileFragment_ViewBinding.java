/*
 * Binds the four profile views by id into ProfileFragment's fields in butterknife style;
 * findRequiredView calls fail when an id is missing from the layout. unbind clears those fields
 * and the target reference, and a second call throws IllegalStateException.
 */
package net.galderex.mobile.screens.profile;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.TabPageIndicator2;

import ru.fennevex.mobile.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.accountNotExistentView = Utils.findRequiredView(source, R.id.account_not_existent, "field 'accountNotExistentView'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.state, "field 'stateTextView'", TextView.class);
    target.tabIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'tabIndicator'", TabPageIndicator2.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // The guard makes unbind usable once only; after the target reference is cleared, any later
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountNotExistentView = null;
    target.viewPager = null;
    target.stateTextView = null;
    target.tabIndicator = null;
  }
}
