/*
 * Injection helper that sets the account storage field on a WargagCommentsPresenter.
 */
package net.galderex.mobile.screens.quotations;

import net.galderex.mobile.settings.model.AccountRepository;

public final class WargagCommentsPresenterMembersInjector {

  public static void injectAccountStorage(
      WargagCommentsPresenter instance, AccountRepository accountStorage) {
    instance.accountStorage = accountStorage;
  }
}
