package net.galderex.mobile.util;

/**
 * Pixel helpers for sizes read from dimension resources.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    /**
     * A dimension read with Resources.getDimension is already in pixels; it is rounded to whole
     * pixels so it can be used as an image size.
     */
    public static float convertDimension(float dimension) {
        // Rounds to nearest: 10.5 gives 11, 10.4 gives 10.
        return Math.round(dimension);
    }
}
