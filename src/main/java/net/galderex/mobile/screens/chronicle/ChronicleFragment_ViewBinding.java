/*
 * Binds the fragment's loading layout and list view by id and fails if either view is missing or
 * has the wrong type. unbind clears both fields and drops the target, so calling unbind a second
 * time throws IllegalStateException.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

public class ChronicleFragment_ViewBinding implements Unbinder {
  private ChronicleFragment target;

  public ChronicleFragment_ViewBinding(ChronicleFragment target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_state, "field 'loadingLayout'", LoadingLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ChronicleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.listView = null;
  }
}
