/*
 * Maps a stored string to a scope by a case-insensitive match on "friends" or "clan". A null value
 * or any other text falls back to FRIENDS.
 */
package net.galderex.mobile.widget.chronicle;

enum ChronicleScope {

    FRIENDS("friends"), CLAN("clan");

    String value;

    private ChronicleScope(String value) {
        this.value = value;
    }

    public static ChronicleScope fromValue(String value) {
        if (value != null) {
            for (ChronicleScope s : values()) {
                if (s.value.equalsIgnoreCase(value)) {
                    return s;
                }
            }
        }
        return ChronicleScope.FRIENDS;
    }
}
