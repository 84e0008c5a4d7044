package net.galderex.mobile.screens.about;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import net.galderex.mobile.screens.BasePopupActivity;
import net.galderex.mobile.util.AppInfoUtils;

import ru.fennevex.mobile.R;

public class AboutActivity extends BasePopupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.about_scrn_wota_title));
        setActionBarSubtitle(getResources().getString(R.string.about_scrn_copyright,
                AppInfoUtils.getCopyrightInfo((Context) this)));

        // Puts AboutFragment into fragment_container on every onCreate, including after
        // recreation, replacing a restored copy.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, AboutFragment.newInstance());
        // commit() schedules the replacement rather than running it immediately, so the fragment
        // is attached after onCreate returns.
        fragmentTransaction.commit();
    }
}
