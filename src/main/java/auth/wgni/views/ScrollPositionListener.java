package auth.wgni.views;

/**
 * Told when a {@link CustomWebView} is scrolled near its end.
 */
public interface ScrollPositionListener {
    /**
     * Carries no argument; the listener learns only that the end is near.
     */
    void onScrolledNearEnd();
}
