/*
 * Rx error callback for the comparison load: it casts the emitted object to Throwable, logs it
 * through Timber, then hands it to the fragment's static handleLoadError.
 */
package net.galderex.mobile.screens.encyclopedia;

final class CompareErrorAction implements rx.functions.Action1 {
    final CompareEncyclopediaFragment fragment;

    CompareErrorAction(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object object) {
        Throwable throwable = (Throwable) object;
        timber.log.Timber.e(throwable);

        CompareEncyclopediaFragment.handleLoadError(fragment, throwable);
    }
}
