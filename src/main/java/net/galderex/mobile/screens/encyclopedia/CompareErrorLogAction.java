/*
 * Rx error callback that only logs the received throwable through Timber, leaving the comparison
 * fragment's state and views untouched.
 */
package net.galderex.mobile.screens.encyclopedia;

final class CompareErrorLogAction implements rx.functions.Action1 {
    final CompareEncyclopediaFragment fragment;

    CompareErrorLogAction(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object baseObj) {
        timber.log.Timber.e((Throwable) baseObj);
    }
}
