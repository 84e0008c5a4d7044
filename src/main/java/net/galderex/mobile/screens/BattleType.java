package net.galderex.mobile.screens;

/**
 * Battle mode whose statistics a profile screen shows; the id is what is stored in the
 * preferences.
 */
public enum BattleType {
    /**
     * These ids are stored in the preferences, so existing numbers must not be changed or reused.
     */
    ALL_RANDOM(0),
    CLAN(1),
    COMPANY(2),
    TEAM(3),
    LADDER_TEAM(4),
    STRONGHOLD_DEFENSE(5),
    STRONGHOLD_SKIRMISH(6);

    public final int id;

    BattleType(int id) {
        this.id = id;
    }

    /**
     * Returns null for an id no constant has.
     */
    public static BattleType fromId(int id) {
        for (BattleType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        // A stored id with no matching constant comes back as null, and callers must handle it.
        return null;
    }
}
