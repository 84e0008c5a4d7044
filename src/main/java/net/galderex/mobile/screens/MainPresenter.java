/*
 * Presenter for MainActivity. After injection it exposes the stored account, registers the device
 * with the hole service, and performs logout. On taking a view it compares the saved
 * KEY_WG_HOLE_TIMESTAMP with the current time. Only a successful registration updates that
 * timestamp, so a failed one is retried on a later view. logoutConfirmed unsubscribes push
 * notifications and reads the region before calling logout(true).
 */
package net.galderex.mobile.screens;

import android.content.Context;

import java.util.Date;

import javax.inject.Inject;

import logging.core.ErrorLogger;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.news.model.NewsManager;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.screens.nativelogin.inapp.LogoutManager;
import net.galderex.mobile.security.Encryptor;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ThreadPoolSchedulers;

import network.service.dwh.WgHoleService;
import network.service.papi.PublicApi;

import ru.fennevex.mobile.R;

import rx.functions.Action1;

public class MainPresenter extends BasePresenter {

	@Inject
	public LogoutManager loginManager;

	public MainPresenter() {
		// Fields are injected in the constructor, so they are ready by onTakeView.
		AssistantApp.getAppComponent().inject(this);
	}

	@Inject
	public AccountRepository accountStorage;

	@Inject
	public NewsManager newsManager;

	@Inject
	public Encryptor crypter;

	@Inject
	public WgHoleService wgHoleService;
	@Inject
	public PublicApi publicApi;

	@Inject
	public Context context;

	AccountSnapshot getAccount() {
		// Calls loadAccount on each use; the presenter keeps no account of its own.
		return AccountRepository.loadAccount();
	}

	@Override
	protected void onTakeView(PresenterView view) {
		super.onTakeView(view);
		long last = Prefs.loadLong(context, "KEY_WG_HOLE_TIMESTAMP", 0L);
		long delta = new Date().getTime() - last;
		// The threshold is 86,400,000 ms. For example, last = 0 (never saved) gives a delta of the
		// whole current time and always triggers a call.
		if (delta >= 24L * 60 * 60 * 1000) {
			logToWgHole();
		}
	}

	private void logToWgHole() {
		ErrorLogger.debug("logToWgHole?");
		// Nothing is sent without an account id.
		if (getAccount().hasAccountId()) {
			ErrorLogger.debug("logToWgHole start");
			// Sends the account id, a fixed version string and the tablet flag. Both observe and
			// subscribe use the background scheduler, so the timestamp is saved off the main
			// thread.
			wgHoleService.registerUserDevice(getAccount().accountId, "3.2.1", context.getResources().getBoolean(R.bool.isTablet))
					.observeOn(ThreadPoolSchedulers.backgroundScheduler()).subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
					.subscribe(response -> {
						Prefs.saveLong(context, "KEY_WG_HOLE_TIMESTAMP", new Date().getTime());
						ErrorLogger.debug("logToWgHole account logged");
					}, error -> {
						ErrorLogger.error(error);
					});
		}
	}

	private void unsubscribeNotifications() {
		publicApi.unsubscribeNotifications("wot_a", "android", BaseActivity.getRegistrationToken(context))
				.observeOn(ThreadPoolSchedulers.backgroundScheduler()).subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
				.subscribe(response -> {
					ErrorLogger.debug("unsubscribeNotifications success");
				}, error -> {
					ErrorLogger.error(error);
				});
	}

	/**
	 * @param callback - called with the region of the account being logged out
	 */
	void logoutConfirmed(Action1<Region> callback) {
		unsubscribeNotifications();
		Region region = AccountRepository.loadAccount().region;
		loginManager.logout(true);
		callback.call(region);
	}

	void logout() {
		// Logs out with false and without unsubscribing notifications, unlike logoutConfirmed.
		loginManager.logout(false);
	}
}
