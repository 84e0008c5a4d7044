package net.galderex.mobile.objectmodel;

import java.util.Arrays;

/**
 * Clan roles, each tied to the key string used for it, with a lookup from that key and checks for
 * reserve read and write rights.
 */
public enum AssistantClanRole {
    LEADER("commander"),
    VICE_LEADER("executive_officer"),
    PERSONNEL_OFFICER("personnel_officer"),
    DIPLOMAT("combat_officer"),
    TREASURER("intelligence_officer"),
    RECRUITER("quartermaster"),
    COMMANDER("recruitment_officer"),
    JUNIOR_OFFICER("junior_officer"),
    PRIVATE("private"),
    RECRUIT("recruit"),
    RESERVIST("reservist");


    private String mApiKey;

    private AssistantClanRole(String role) {
        mApiKey = role;
    }

    public final String apiKey() {
        return mApiKey;
    }

    public static AssistantClanRole from(String key) {
        if (key != null) {
            for (AssistantClanRole role : AssistantClanRole.values()) {
                // Matching ignores case, and a null or unknown key gives null.
                if (key.equalsIgnoreCase(role.mApiKey))
                    return role;
            }
        }
        return null;
    }

    /**
     * Unlike from, this compares the raw key with case-sensitive matching. Every role except
     * reservist passes, and null gives false.
     */
    public static boolean hasReservesReadRights(String role) {
        return Arrays.asList(LEADER.mApiKey, VICE_LEADER.mApiKey, PERSONNEL_OFFICER.mApiKey, DIPLOMAT.mApiKey,
                TREASURER.mApiKey, RECRUITER.mApiKey, COMMANDER.mApiKey, JUNIOR_OFFICER.mApiKey, PRIVATE.mApiKey,
                RECRUIT.mApiKey).contains(role);
    }

    /**
     * Only commander, executive_officer, personnel_officer and combat_officer grant write rights,
     * again matched by exact case.
     */
    public static boolean hasReservesWriteRights(String role) {
        return Arrays.asList(LEADER.mApiKey, VICE_LEADER.mApiKey, PERSONNEL_OFFICER.mApiKey,
                DIPLOMAT.mApiKey).contains(role);
    }
}
