package net.galderex.mobile.screens.favorites;

final class SearchCollapseListener2 implements android.support.v4.view.r {

    private final BaseSearchFragment fragment;

    SearchCollapseListener2(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a() {
        // False from both methods is handed back to the caller unchanged.
        return false;
    }

    @Override
    public boolean b() {
        // Finishes the whole activity, not just the search.
        fragment.getActivity().finish();
        return false;
    }
}
