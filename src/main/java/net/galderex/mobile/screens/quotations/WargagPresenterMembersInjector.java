/*
 * Injection helper that sets the account storage field on a WargagPresenter.
 */
package net.galderex.mobile.screens.quotations;

import net.galderex.mobile.settings.model.AccountRepository;

public final class WargagPresenterMembersInjector {

  public static void injectAccountStorage(
      WargagPresenter instance, AccountRepository accountStorage) {
    instance.accountStorage = accountStorage;
  }
}
