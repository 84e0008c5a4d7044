/*
 * Keeps the current rating period in one shared, lazily created instance. The period starts as ALL
 * and is a public field that any caller can change.
 */
package net.galderex.mobile.screens.clansratings;

import wgn.api.wotobject.clanratings.ClanRatingPeriod;

/** Синглтон, хранит настроечные данные для текущего выбора периода.**/
public final class ClanRatingsPeriodSettings {
    private static final ClanRatingPeriod defaultPeriod = ClanRatingPeriod.ALL;
    public ClanRatingPeriod period = defaultPeriod;

    private static ClanRatingsPeriodSettings instance;

    private ClanRatingsPeriodSettings() {}

    public static ClanRatingsPeriodSettings getInstance() {
        if (instance == null) {
            instance = new ClanRatingsPeriodSettings();
        }
        return instance;
    }
}
