/*
 * Maps battle-mode strings to constants whose value equals their own name; fromValue matches
 * case-insensitively and returns null when nothing matches, null input included.
 */
package net.galderex.mobile.screens.profile;

public enum BattleMode {
    ALL_RANDOM("ALL_RANDOM"),
    CLAN("CLAN"),
    TEAM("TEAM"),
    LADDER_TEAM("LADDER_TEAM"),
    STRONGHOLD_DEFENSE("STRONGHOLD_DEFENSE"),
    STRONGHOLD_SKIRMISH("STRONGHOLD_SKIRMISH");
    public String value;

    BattleMode(String value) {
        this.value = value;
    }

    public static BattleMode fromValue(String value) {
        for (BattleMode m : values()) {
            if (m.value.equalsIgnoreCase(value)) {
                return m;
            }
        }
        return null;
    }
}
