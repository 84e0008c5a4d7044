package net.galderex.mobile.screens.about;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import net.galderex.mobile.screens.BasePopupActivity;
import net.galderex.mobile.util.AppInfoUtils;

import ru.fennevex.mobile.R;

public class AboutActivity extends BasePopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.about_scrn_wota_title));
        setActionBarSubtitle(getResources().getString(R.string.about_scrn_copyright,
                AppInfoUtils.getCopyrightInfo((Context) this)));

        // Adds AboutFragment into fragment_container on every onCreate, including after
        // recreation, so a restored activity may hold a second copy.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.b(R.id.fragment_container, AboutFragment.newInstance());
        fragmentTransaction.b();
    }
}
