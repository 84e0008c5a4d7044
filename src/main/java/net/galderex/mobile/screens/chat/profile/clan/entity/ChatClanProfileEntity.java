/*
 * Mutable data for the clan profile cell: the clan, accounts keyed by Long, the notification flag
 * the cell flips in place, and a clan rating the constructor leaves null.
 */
package net.galderex.mobile.screens.chat.profile.clan.entity;

import java.util.Map;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clanratings.ClanRating;

public class ChatClanProfileEntity {
    public Clan clan;
    public Map<Long, WotAccount> accounts;
    public boolean notificationsEnabled;
    public ClanRating clanRating;

    public ChatClanProfileEntity(final Clan clan, final Map<Long, WotAccount> accounts, final boolean notificationsEnabled) {
        this.clan = clan;
        this.accounts = accounts;
        this.notificationsEnabled = notificationsEnabled;
    }
}
