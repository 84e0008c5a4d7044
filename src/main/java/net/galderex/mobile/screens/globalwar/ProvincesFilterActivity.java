package net.galderex.mobile.screens.globalwar;

import android.os.Bundle;

import net.galderex.mobile.screens.BasePopupActivity;

import ru.fennevex.mobile.R;

/**
 * Popup screen with the provinces filter. The intent extras are the filter arguments built by
 * {@link ProvincesFilterFragment#createArguments}; the fragment returns the chosen filter through
 * this activity's result.
 */
public class ProvincesFilterActivity extends BasePopupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.provinces_filter));
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // replace leaves only this fragment in the container; the extras go to it as given,
            // even if null.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ProvincesFilterFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
