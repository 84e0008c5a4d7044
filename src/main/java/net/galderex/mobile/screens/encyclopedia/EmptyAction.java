package net.galderex.mobile.screens.encyclopedia;

final class EmptyAction implements rx.b.b_2 {
    final CompareEncyclopediaFragment fragment;

    EmptyAction(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object baseObj) { }
}
