/*
 * Lets a data source report a loaded account, loaded dated statistics or unavailable data, and be
 * asked to refresh.
 */
package net.galderex.mobile.screens.profile.detail;

import wgn.api.wotobject.StatisticsByDateResponse;
import wgn.api.wotobject.account.WotAccount;

interface SummaryDataCallback {

  void onAccountLoaded(WotAccount data);

  void onStatisticsLoaded(StatisticsByDateResponse statistics);

  void onDataUnavailable();

  void refresh();
}
