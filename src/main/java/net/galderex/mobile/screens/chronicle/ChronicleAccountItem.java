package net.galderex.mobile.screens.chronicle;

import net.galderex.mobile.screens.favorites.SortablePlayer;

/**
 * Minimal sortable-player record that holds only an account id and a nickname. Every statistic it
 * reports is a fixed zero or null, so sorting by battles, wins, rank or last battle time cannot
 * tell such items apart.
 */
final class ChronicleAccountItem
        implements SortablePlayer
{

    /**
     * The byte argument is ignored; this constructor only forwards to the private two-argument
     * one.
     */
    ChronicleAccountItem(long accountId, String nickname, byte unused)
    {
        this(accountId, nickname);
    }

    private ChronicleAccountItem(long accountId, String nickname)
    {
        this.accountId = accountId;
        this.nickname = nickname;
    }

    @Override
    public final long getAccountId()
    {
        return accountId;
    }

    @Override
    public final String getNickname()
    {
        return nickname;
    }

    @Override
    public final int getBattles()
    {
        return 0;
    }

    @Override
    public final Long getLastBattleTime()
    {
        return null;
    }

    @Override
    public final Integer getRank()
    {
        return null;
    }

    @Override
    public final int getWins()
    {
        return 0;
    }

    long accountId;
    String nickname;
}
