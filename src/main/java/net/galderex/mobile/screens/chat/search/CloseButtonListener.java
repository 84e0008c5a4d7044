package net.galderex.mobile.screens.chat.search;

import android.text.TextUtils;
import android.view.View;

/**
 * Close button of the member search: clears the text, or closes the screen when it is empty.
 */
final class CloseButtonListener implements View.OnClickListener {

    private final ClanMemberSearchFragment fragment;

    private CloseButtonListener(ClanMemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    static CloseButtonListener create(ClanMemberSearchFragment fragment) {
        return new CloseButtonListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // A null or empty query counts as empty, so the first tap clears the text and the second
        // one closes the screen.
        if (TextUtils.isEmpty(fragment.searchView.getQuery())) {
            fragment.getActivity().onBackPressed();
        } else {
            fragment.searchView.setQuery(null, false);
        }
    }
}
