package net.galderex.mobile.screens.favorites;

/**
 * Collapsing the search view finishes the hosting activity; the other callback does nothing.
 */
final class SearchCollapseListener implements android.support.v4.view.r {

    final NewSearchPlayersFragment fragment;

    SearchCollapseListener(NewSearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean a() {
        return false;
    }

    @Override
    public final boolean b() {
        // Ends the whole screen, so collapsing search acts as leaving it.
        fragment.getActivity().finish();
        return false;
    }
}
