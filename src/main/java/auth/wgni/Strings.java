package auth.wgni;

import ru.fennevex.mobile.R;

/**
 * The login screen's string resources.
 */
final class Strings {
    /**
     * Alias of the app's R string id under the login code's name.
     */
    static final int login_unavailable = R.string.login_unavailable;

    private Strings() {
    }
}
