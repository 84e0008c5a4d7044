package net.galderex.mobile.uicomponents;

/**
 * Allows to override color resolving.
 */
public interface ColorProvider {

    /**
     * Resolve color id to an ARGB pixel value.
     *
     * @param colorId the color resource identifier.
     *
     * @return the corresponding ARGB color integer value.
     */
    int resolveColor(int colorId);
}
