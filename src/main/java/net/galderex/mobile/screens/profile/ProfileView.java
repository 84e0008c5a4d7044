/*
 * Callbacks through which a presenter gives the profile screen dated statistics and an account,
 * reports that loading is done, or clears the shown statistics.
 */
package net.galderex.mobile.screens.profile;

import java.util.Date;

import wgn.api.wotobject.StatisticsByDateResponse;
import wgn.api.wotobject.account.WotAccount;

interface ProfileView {

    void showStatisticsByDate(StatisticsByDateResponse response, Date date);

    void showAccount(WotAccount account);

    void onStatisticsLoaded();

    void clearStatistics();
}
