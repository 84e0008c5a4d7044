package net.galderex.mobile.screens.encyclopedia;

final class CompareErrorAction implements rx.b.b_2 {
    final CompareEncyclopediaFragment fragment;

    CompareErrorAction(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object object) {
        // The error is logged and then handed to the fragment for display.
        Throwable throwable = (Throwable) object;
        d.a.a_2.c(throwable);

        fragment.showError(throwable);
    }
}
