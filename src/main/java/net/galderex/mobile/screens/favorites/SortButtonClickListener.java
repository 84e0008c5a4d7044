/*
 * On tap, opens the fragment's sort dialog, passing the tapped view to
 * FavoriteClansFragment.showSortDialog.
 */
package net.galderex.mobile.screens.favorites;

import android.view.View;

final class SortButtonClickListener implements View.OnClickListener {
    final FavoriteClansFragment fragment;
    
    SortButtonClickListener(FavoriteClansFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        FavoriteClansFragment.showSortDialog(this.fragment, view);
    }
}
