/*
 * Second network step of a widget refresh: handles the reply to the account request that
 * DataLoadListener starts. On success it reads the account's overall statistics and starts an
 * authenticated post request for stats by time, whose reply goes to a StatisticsRequestListener
 * wrapped in error handling; on failure it reports result code 1 to the widget.
 */
package net.galderex.mobile.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.api.request.ErrorHandlingListeners;

import wgn.api.request.RequestListener;
import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.account.WotAccount;

final class AccountStatsListener implements RequestListener {

    final DataLoadListener parent;
    final List accountIds;

    AccountStatsListener(final DataLoadListener parent, final List accountIds) {
        this.parent = parent;
        this.accountIds = accountIds;
    }

    @Override
    // Results of account request
    public final void onSuccess(Object obj) {
        // Expects the reply map to hold an entry under the parent's account id.
        final BattleModeStatistic statistic =
                ((WotAccount) ((Map) obj).get(parent.accountId)).getStatistics().getAllStatistic();

        // The hour offsets sent below come from the parent's vehicleIds field, which
        // DataLoadListener fills from its apiHours argument; they are copied into a new list.
        ApiBuilder.fromContext(parent.service)
                .postRequest()
                .language(parent.language)
                .accessToken(AccountRepository.loadAccount().chatState.accessToken)
                .logger(new ApiExceptionLogger())
                .listener(ErrorHandlingListeners
                        .wrapListener(
                                parent.service.getApplicationContext(),
                                new StatisticsRequestListener(this, statistic)))
                .asPlayer()
                .retrieveStatsByTime(parent.accountId, new ArrayList<>(parent.vehicleIds))
                .execute();
    }

    @Override
    public final void onError(final Exception e) {
        WidgetDownloadingService.notifyResult(parent.service, 1, parent.intent);
    }

}
