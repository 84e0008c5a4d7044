package auth.wgni;

import ru.fennevex.mobile.R;

/**
 * The login screen's styles.
 */
final class Styles {
    /**
     * Alias of the app's R style id under the login code's name.
     */
    static final int ChooseRegionDialogAnimation = R.style.ChooseRegionDialogAnimation;

    private Styles() {
    }
}
