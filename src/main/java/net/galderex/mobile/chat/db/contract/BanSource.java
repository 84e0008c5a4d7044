/*
 * Turns a stored integer code into a ban source by declaration order, with UNKNOWN for any code
 * past the last constant.
 */
package net.galderex.mobile.chat.db.contract;

public enum BanSource {
    UNKNOWN(),

    GAME(),

    CLIENT(),

    CHAT();

    public static BanSource from(int index) {
        if (index < BanSource.values().length) {
            return BanSource.values()[index];
        }
        return UNKNOWN;
    }

}
