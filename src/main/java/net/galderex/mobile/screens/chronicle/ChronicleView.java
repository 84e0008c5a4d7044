/*
 * Callbacks a chronicle presenter uses to hand results to its screen: ratings with a carousel mode
 * and an updated account id, accounts, clan members, and separate general and account-loading
 * errors.
 */
package net.galderex.mobile.screens.chronicle;

import java.util.Map;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

public interface ChronicleView {
    void showRatings(Map<Long, AccountRatings> map, RatingsType carouselMode, Long updatedAccountId);

    void showError(Throwable th);

    void showAccounts(Map<Long, WotAccount> map);

    void showAccountsError(Throwable th);

    void showClanMembers(Map<Long, ClanMember> map);
}
