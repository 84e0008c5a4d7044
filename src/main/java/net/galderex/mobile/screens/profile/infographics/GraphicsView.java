/*
 * Callbacks the presenter invokes on the main thread after loading succeeds or fails.
 */
package net.galderex.mobile.screens.profile.infographics;

interface GraphicsView {
    void onDataLoaded();

    void onError(Throwable error);
}
