package auth.wgni;

import ru.fennevex.mobile.R;

/**
 * The login screen's layout resources.
 */
final class Layouts {
    /**
     * Each value is the app's R layout id under the login code's name.
     */
    static final int activity__wgni_login = R.layout.activity__wgni_login;
    static final int dlg_select_cluster = R.layout.dlg_select_cluster;
    static final int item_wgni_cluster = R.layout.item_wgni_cluster;

    private Layouts() {
    }
}
