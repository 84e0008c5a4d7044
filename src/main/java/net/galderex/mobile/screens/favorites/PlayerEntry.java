package net.galderex.mobile.screens.favorites;

/**
 * A list row keyed by account id. equals compares only accountId.
 */
final class PlayerEntry implements SortablePlayer {

    /**
     * Уникальный идентификатор аккаунта.
     */
    long accountId;

    /**
     * Уникальный идентификатор клана.
     */
    Long clanId;

    /**
     * Имя аккаунта.
     */
    String nickname;

    /**
     * URL эмблемы клана.
     */
    String clanEmblemUrl;

    /**
     * Количество боев.
     */
    Integer battles;

    /**
     * Количество побед.
     */
    Integer wins;

    /**
     * Время последнего боя.
     * (unix time).
     */
    Long logoutAt;

    /**
     * Отношение аккаунта к текущему аккаунту.
     */
    PlayerRelation2 relation;

    /**
     * Имя в отформатированном для выделения подстрок поиска виде.
     */
    CharSequence highlightedName;

    /**
     * Тег клана в отформатированном для выделения подстрок поиска виде.
     */
    CharSequence highlightedClanTag;

    /**
     * Конструктор.
     * @param reference адаптер, к которому относится этот объект.
     * @param id id аккаунта.
     * @param name никнейм аккаунта.
     * @param playerRelation статус аккаунта по отношению к активному.
     * @param allBattles количество боев.
     * @param totalWins количество побед.
     * @param lastBattleTime время окончания последнего боя (отсчитывается от 1 января 1970).
     */
    public PlayerEntry(final FavoritePlayersAdapter2 reference,
                       final long id,
                       final String name,
                       final PlayerRelation2 playerRelation,
                       final Integer allBattles,
                       final Integer totalWins,
                       final Long lastBattleTime) {
        this.accountId = id;
        this.nickname = name;
        this.relation = playerRelation;
        this.battles = allBattles;
        this.wins = totalWins;
        this.logoutAt = lastBattleTime;
        this.owner = reference;
    }

    /**
     * Адаптер, к которому относится этот элемент.
     */
    FavoritePlayersAdapter2 owner;

    @Override
    public final boolean equals(final Object object) {
        // Equality uses only accountId, so entries built separately for the same account are
        // treated as the same in list lookups.
        return object != null && object instanceof PlayerEntry && accountId == ((PlayerEntry) object).accountId;
    }

    @Override
    public final long getAccountId() {
        return accountId;
    }

    @Override
    public final String getNickname() {
        return nickname;
    }

    @Override
    public final int getBattles() {
        // Auto-unboxes battles; a missing count is read as zero.
        return battles == null ? 0 : battles;
    }

    @Override
    public final Long getLastBattleTime() {
        return logoutAt;
    }

    @Override
    public final Integer getRank() {
        // Always returns 0 for this row type.
        return 0;
    }

    @Override
    public final int getWins() {
        // Auto-unboxes wins; a missing count is read as zero.
        return wins == null ? 0 : wins;
    }
}
