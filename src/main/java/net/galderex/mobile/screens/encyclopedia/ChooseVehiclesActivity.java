/*
 * Popup activity that hosts ChooseGridFragment in CHOICE mode, passing along any vehicle ids from
 * its intent. It implements ActionBarController so that the fragment can set the title and a
 * custom action bar view.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.os.Bundle;
import android.view.View;

import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BasePopupActivity;

import ru.fennevex.mobile.R;

public class ChooseVehiclesActivity extends BasePopupActivity implements ActionBarController {

    /**
     * Key to use in extra map for list of vehicles ids when starting activity
     */
    public static final String EXTRA_VEHICLES_IDS = "EXTRA_VEHICLES_IDS";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGradientVisibility(View.GONE);

        // When the extra is absent, null is passed on, and the fragment then receives no selected
        // ids.
        long[] ids = getIntent().getExtras().getLongArray(EXTRA_VEHICLES_IDS);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ChooseGridFragment.newInstance(EncyclopediaMode.CHOICE,
                        ids != null ? net.galderex.mobile.util.CollectionUtils.toLongList(ids) : null))
                .commit();
    }

    @Override
    public void useDefaultCustomView() {
        configureDefaultActionBarCustomView();

    }

    @Override
    public void setActionBarCustomView(View view) {
        // Nothing happens without a support action bar, and otherwise the custom view takes the
        // place of the title.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(view);
        }
    }
}
