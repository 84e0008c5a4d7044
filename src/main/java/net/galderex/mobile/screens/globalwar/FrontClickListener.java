/*
 * On click, opens the front screen through the fragment's router, with arguments built from the
 * selected front's id and name. The fragment's selectedFront must be set before any click.
 */
package net.galderex.mobile.screens.globalwar;

import android.view.View;

import net.galderex.mobile.screens.Screen;

final class FrontClickListener implements View.OnClickListener {
    final ClanWarsFragment fragment;

    FrontClickListener(ClanWarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getRouter().showScreen(Screen.ACTION_FRONT,
                FrontInfoFragment.createArguments(fragment.selectedFront.getFrontId(), fragment.selectedFront.getFrontName()));
    }
}
