/*
 * Forwards clicks to its ViewSelector as the clicked view's index; views with id R.id.menu are
 * ignored.
 */
package net.galderex.mobile.util;

import android.view.View;

import ru.fennevex.mobile.R;

final class ViewSelectorClickListener implements View.OnClickListener {
    final ViewSelector owner;

    ViewSelectorClickListener(ViewSelector owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks on the menu view
        if (v.getId() == R.id.menu) {
            return;
        }

        // A view missing from owner.views gives -1, which setSelectedIndex ignores.
        owner.setSelectedIndex(owner.views.indexOf(v));
    }
}
