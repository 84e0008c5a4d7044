package net.galderex.mobile.objectmodel;

/**
 * Statistics indicator representation.
 * 
 */

public interface IndicatorType {

    /** Statistics indicator Kills/Deaths. */
    public static final int KILLS_DEATHS = 0;

    /** Statistics indicator Caused damage/Received damage. */
    public static final int CAUSED_RECEIVED_DAMAGE = 1;

}
