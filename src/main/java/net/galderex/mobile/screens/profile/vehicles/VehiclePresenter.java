/*
 * Presenter for the vehicles tab. It tells the signed-in account apart from other accounts and
 * runs the three loads behind the tab, registering each subscription with the base presenter. The
 * work runs on a background scheduler and the results are delivered on the Android main thread.
 * Every success and error callback checks that a view is still attached before calling it, and
 * errors are logged with Timber and then passed to showError.
 */
package net.galderex.mobile.screens.profile.vehicles;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.screens.profile.ProfileType;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class VehiclePresenter extends RxPresenter<VehicleView> {

    public AccountRepository accountStorage;

    public VehiclePresenter() {
        super();
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Loads the signed-in account on every call; getMode and retrieveVehiclesDetailedStatistics
     * both depend on it.
     */
    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    /**
     * OWN only when the id equals the signed-in account's id; any other id, including an
     * unresolved -1, gives ANOTHER.
     */
    ProfileType getMode(long accountId) {
        if (accountId == getAccount().accountId) {
            return ProfileType.OWN;
        } else {
            return ProfileType.ANOTHER;
        }
    }

    void retrieveVehicles(long accountId) {
        // Requests only the mastery mark, tank id, wins and battles for this one account; the
        // result is read as a map keyed by account id, which showStatistics uses to pick its
        // entry.
        registerSubscription(
                ApiBuilder.create()
                        .language(LanguageUtils.getCurrentLanguage())
                        .fields(Arrays.asList("mark_of_mastery", "tank_id", "statistics.wins", "statistics.battles"))
                        .logger(new ApiExceptionLogger())
                        .asPlayer()
                        .retrieveVehicles(Arrays.asList(accountId)).getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((vehiclesStats) -> {
                                    if (getView() != null) {
                                        // Unchecked cast of the response to a map from account id
                                        // to that account's vehicle stats.
                                        getView().showStatistics((Map<Long, List<VehicleStatistics>>) vehiclesStats);
                                    }
                                },
                                (throwable) -> {
                                    Timber.e(throwable);
                                    if (getView() != null) {
                                        getView().showError(throwable);
                                    }
                                })
        );
    }

    /**
     * Subscribes to an observable built by the fragment and casts its item to a map of
     * encyclopedia entries keyed by Long.
     */
    void loadVehicles(Observable<Object> loadSubscription) {
        registerSubscription(loadSubscription
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((vehicles) -> {
                            if (getView() != null) {
                                getView().showEncyclopediaVehicles((Map<Long, EncyclopediaVehicleNew>) vehicles);
                            }
                        },
                        (throwable) -> {
                            Timber.e(throwable);
                            if (getView() != null) {
                                getView().showError(throwable);
                            }
                        })
        );
    }

    /**
     * Sends the signed-in account's access token and asks only for tank id and the in-garage flag;
     * the fragment calls this only for the own profile.
     */
    void retrieveVehiclesDetailedStatistics(long accountId) {
        AccountSnapshot account = getAccount();
        Observable vehiclesStats = ApiBuilder.create()
                .accessToken(account.chatState.accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(Arrays.asList("tank_id", "in_garage"))
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveVehiclesDetailedStatistics(Arrays.asList(accountId), null, true).getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        // Results and errors go to VehicleStatsSubscriber, which is given this presenter and the
        // account id.
        registerSubscription(vehiclesStats.subscribe(new VehicleStatsSubscriber(this, accountId)));
    }
}
