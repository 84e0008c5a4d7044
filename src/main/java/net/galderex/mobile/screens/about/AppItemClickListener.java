package net.galderex.mobile.screens.about;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.common.MobileApp;

/**
 * A tap on one of the listed apps starts it when it is installed and opens its store page
 * otherwise.
 */
final class AppItemClickListener implements View.OnClickListener {

    final AboutFragment fragment;
    final MobileApp app;
    final boolean installed;
    final String packageName;

    AppItemClickListener(AboutFragment fragment, MobileApp app, boolean installed, String packageName) {
        this.fragment = fragment;
        this.app = app;
        this.installed = installed;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = fragment.getActivity();
        // A tap that arrives after the fragment is detached has no activity and is ignored.
        if (activity == null) {
            return;
        }
        // Logged before the launch check, so taps that open the store are counted too.
        AnalyticsBroadcaster.getInstance().logEventDetail("about_app", "app", app.name().toLowerCase());
        // installed was fixed when the listener was built. If the package is gone by now or has no
        // launch activity, the intent is null and the store page opens.
        Intent launchIntent = installed ? activity.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        } else {
            AboutFragment.openMarket(activity, packageName);
        }
    }
}
