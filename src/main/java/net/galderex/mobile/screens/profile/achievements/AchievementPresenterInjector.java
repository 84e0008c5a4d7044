package net.galderex.mobile.screens.profile.achievements;

import net.galderex.mobile.settings.model.AccountRepository;

/**
 * Field injector for {@link AchievementPresenter}.
 */
public final class AchievementPresenterInjector {

    /**
     * Injects the account storage into the given presenter.
     */
    public static void injectAccountStorage(AchievementPresenter assistant,
            AccountRepository field) {
        // Assigns directly to the package-visible field, so this class must stay in the
        // presenter's package.
        assistant.accountStorage = field;
    }

}
