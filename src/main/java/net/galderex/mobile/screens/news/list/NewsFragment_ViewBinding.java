/*
 * Looks up NewsFragment's loading layout and list by id, throwing if either is missing, and nulls
 * both on unbind; a second unbind throws.
 */
package net.galderex.mobile.screens.news.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;
    // Each view found is cast to the field's declared type.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_state, "field 'loadingLayout'", LoadingLayout.class);
    target.newsView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'newsView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.newsView = null;
  }
}
