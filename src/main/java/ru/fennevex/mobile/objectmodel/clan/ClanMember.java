/*
 * Serializable record of one clan member: role, account name, account id, and creation and update
 * times, each with a plain getter and setter. Clan.updateWithClanRequestResonceObject scans these
 * members by getAccountId to find the leader's name. The account id must therefore equal the
 * numeric leader id from the clan response, or the owner name is not set.
 */
package ru.fennevex.mobile.objectmodel.clan;

import java.io.Serializable;

/**
 * Object contains name and role of clan member.
 */
public class ClanMember implements Serializable{
    private String Role;
    private String AccountName;
    private long AccountId;
    private long updatedAt;
    private long createdAt;

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public long getAccountId() {
        return AccountId;
    }

    public void setAccountId(long accountId) {
        AccountId = accountId;
    }

}
