/*
 * Looks up the fragment's error text, content and loading views by id in the given root, failing
 * if any is missing, and clears those fields again on unbind.
 */
package net.galderex.mobile.screens.profile.infographics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class GraphicsFragment_ViewBinding implements Unbinder {
    private GraphicsFragment target;

    public GraphicsFragment_ViewBinding(GraphicsFragment target, View source) {
        this.target = target;
        target.errorStateTextView = Utils.findRequiredViewAsType(source, R.id.failedTextView, "field 'errorStateTextView'", TextView.class);
        target.contentView = Utils.findRequiredView(source, R.id.infographicsScrollView, "field 'contentView'");
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    }

    @Override
    public void unbind() {
        GraphicsFragment target = this.target;
        // A second unbind throws, because the first call clears the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.errorStateTextView = null;
        target.contentView = null;
        target.loadingView = null;
    }
}
