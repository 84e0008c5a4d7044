/*
 * Rx action that ignores whatever it receives; it holds the fragment but never uses it.
 */
package net.galderex.mobile.screens.encyclopedia;

final class EmptyAction implements rx.functions.Action1 {
    final CompareEncyclopediaFragment fragment;

    EmptyAction(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object baseObj) { }
}
