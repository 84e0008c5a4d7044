package net.galderex.mobile.common;

import ru.fennevex.mobile.R;

/**
 * The maker's other mobile apps listed on the about screen, and this app itself (WOTA, for its store
 * link). The magazine's package and title depend on the region and are set by the about screen.
 */
public enum MobileApp {
    WOTA("ru.fennevex.mobile", R.string.about_scrn_wota_title, R.string.about_scrn_wota_descr,
            R.drawable.ic_app_wota, R.drawable.app_item_bg),
    BLITZ("net.galderex.wot.blitz", R.string.about_scrn_blitz_title, R.string.about_scrn_blitz_descr,
            R.drawable.ic_app_blitz, R.drawable.app_item_bg),
    WGTV("net.galderex.wg_tv", R.string.about_scrn_wgtv_title, R.string.about_scrn_wgtv_descr,
            R.drawable.ic_app_wgtv, R.drawable.app_item_bg),
    WGMAG("en.letsbattle.mobile", R.string.about_scrn_letsbattleen_title, R.string.about_scrn_wgmag_descr,
            R.drawable.ic_app_wgmag, R.drawable.app_item_bg);

    /**
     * packageName and titleRes are not final so the about screen can set the magazine's values per
     * region; the other fields stay fixed.
     */
    public String packageName;
    public int titleRes;
    public final int descrRes;
    public final int iconRes;
    public final int backgroundRes;

    MobileApp(String packageName, int titleRes, int descrRes, int iconRes, int backgroundRes) {
        this.packageName = packageName;
        this.titleRes = titleRes;
        this.descrRes = descrRes;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
    }
}
