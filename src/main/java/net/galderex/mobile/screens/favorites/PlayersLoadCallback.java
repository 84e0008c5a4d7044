package net.galderex.mobile.screens.favorites;

import java.util.List;
import java.util.Map;

import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

/**
 * Колбэк загрузки данных об игроках.
 */
public interface PlayersLoadCallback {

    /**
     * Действие при получении в ответ от API информации об игроках клана.
     * @param clanMembers Информация: ключами идут id аккаунтов, значениями объекты членов клана.
     */
    void onClanMembersLoaded(Map<Long, ClanMember> clanMembers);

    /** При ошибке загрузки данных об аккаунтах игроков. */
    void onAccountsFailed();

    /**
     * Действие при получении полной информации об аккаунтах всех игроков.
     * @param accounts Список данных по каждому из аккаунтов игроков.
     */
    void onAccountsLoaded(List<WotAccount> accounts);

    /** При ошибке загрузки данных о составе клана. */
    void onClanMembersFailed();
}
