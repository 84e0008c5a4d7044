/*
 * Shows the fragment's empty state with an info icon and the title and message resources the
 * fragment supplies. Null is passed for both trailing arguments.
 */
package net.galderex.mobile.screens.favorites;

import ru.fennevex.mobile.R;

final class InfoDialogRunnable implements Runnable {

    private final BaseFavoritesFragment fragment;

    InfoDialogRunnable(BaseFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingLayout.showStateWithButton(
                R.drawable.ic_info,
                fragment.getEmptyTitleRes(),
                fragment.getEmptyMessageRes(), null, null);
    }
}
