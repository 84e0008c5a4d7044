/*
 * Presenter for the encyclopedia grid. Its constructor injects fields from the app component, and
 * getAccount returns AccountRepository.loadAccount(), whose region the grid fragments read.
 */
package net.galderex.mobile.screens.encyclopedia;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

public class EncyclopediaGridPresenter extends RxPresenter<Object> {

	public EncyclopediaGridPresenter() {
		super();
		AssistantApp.getAppComponent().inject(this);
	}

	public AccountRepository accountStorage;

	AccountSnapshot getAccount() {
		return AccountRepository.loadAccount();
	}

}
