/*
 * Carries the input for AccountRepository.saveAccount. writeAccount copies each field into a new
 * RealmAccount graph, and lastSync and lastSeen go into the chat state.
 */
package net.galderex.mobile.settings.model;

import net.galderex.mobile.region.Region;

public final class AccountUpdate {
    public long lastSync;
    public long accountId;
    public long lastSeen;
    public String avatarUrl;
    public String userName;
    public String displayName;
    public String firstName;
    public String lastName;
    public Region region;
    public boolean rememberMe;
}
