package net.galderex.mobile.screens.clansratings;

import wgn.api.wotobject.clanratings.ClanRankField;

/**
 * Слушатель нажатий полей рейтингов.
 *
 */
public interface RankFieldClickListener {

    /**
     * Срабатывает по нажатию на конкретное поле.
     *
     * @param rankField нажатое поле.
     */
    void onRankFieldClick(ClanRankField rankField);

}
