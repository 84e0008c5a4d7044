/*
 * Supplies the shared checks and navigation for the leaderboard wizard steps that come before the
 * leaderboard itself. The location service is fetched once the activity exists, and the GPS check
 * reads it. showFragment swaps the step shown in R.id.container through whichever FragmentManager
 * the subclass returns, so a step can replace itself with the next one. Saved instance state is
 * ignored.
 */
package net.galderex.mobile.screens.leaderboard.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import net.galderex.mobile.screens.BaseFragment;

import ru.fennevex.mobile.R;

/**
 * Base class for fragments in leaderboard wizard, that shown
 * before user get actual leaderboard.
 */
public abstract class BaseLeaderboardWizardFragment extends BaseFragment {

    private LocationManager locationManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because getActivity() is only usable once the fragment is attached; until this
        // runs locationManager is null, so isGpsEnabled must not be called earlier.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Reports only whether the GPS provider is switched on, not whether the app may use it, so
     * callers pair it with hasLocationPermission.
     */
    protected final boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected final boolean hasLocationPermission() {
        // Below Android 6.0 (API 23) location permission is granted at install, so this
        // short-circuits to true there; from API 23 on only fine location counts, so a grant of
        // coarse location alone yields false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getActivity().checkSelfPermission
                (Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    protected final void showFragment(Fragment fragment) {
        // The transaction is committed, not executed immediately, so the new step appears
        // asynchronously after this returns.
        getFragmentManagerCompat().beginTransaction().replace(R.id.container, fragment).commit();
    }

    protected abstract FragmentManager getFragmentManagerCompat();

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // We don't use bundle here at all
    }

}
