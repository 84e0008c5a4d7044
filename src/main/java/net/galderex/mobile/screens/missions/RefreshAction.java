/*
 * Runs after a successful load: it clears loadFailed first, because updateViews returns early
 * while that flag is set, then reloads the operation and refreshes the views.
 */
package net.galderex.mobile.screens.missions;

final class RefreshAction implements rx.functions.Action1<Object> {

    final PersonalOperationFragment fragment;

    RefreshAction(PersonalOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        fragment.loadFailed = false;
        fragment.loadOperation();
        fragment.updateViews();
    }
}
