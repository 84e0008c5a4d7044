package auth.wgni;

import ru.fennevex.mobile.R;

/**
 * The login screen's view ids.
 */
final class Ids {
    /**
     * The login classes reach their views through these names rather than through R directly.
     */
    static final int webview = R.id.webview;
    static final int progressbar = R.id.progressbar;
    static final int region_name = R.id.region_name;
    static final int region_flag = R.id.region_flag;
    static final int error = R.id.error;
    static final int error_container = R.id.error_container;
    static final int error_button = R.id.error_button;
    static final int header = R.id.header;
    static final int list = R.id.list;

    private Ids() {
    }
}
