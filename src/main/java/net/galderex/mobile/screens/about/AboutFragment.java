/*
 * Builds an "other apps" screen with one row for each MobileApp. The screen leaves out this app
 * (WOTA) and, outside the RU region, the TV app, and keeps each row in itemViews. Before building
 * rows, onCreateView rewrites the package name and title of the shared WGMAG enum constant to
 * match the account's region. On every resume, the installed-package check switches each row's
 * installed or to-install marker and replaces its click listener. onCreateView must therefore run
 * before onResume fills anything. EULA, license and privacy links get their own listeners, and the
 * menu shares this app's store link.
 */
package net.galderex.mobile.screens.about;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.common.MobileApp;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.util.AppInfoUtils;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

public class AboutFragment extends BaseFragment {

    /**
     * Maps each displayed app to its row view. It is filled in onCreateView and read in onResume,
     * and a second onCreateView overwrites entries under the same keys.
     */
    Map<MobileApp, View> itemViews = new HashMap<>();

    public AboutFragment() {
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, null);

        // Fix Mag links for each cluster
        Region cluster = AccountRepository.loadAccount().region;
        // These writes change the enum constant itself, so every other user of WGMAG sees them.
        // Any region other than RU, including a null region, takes the else branch.
        if (cluster == Region.RU) {
            MobileApp.WGMAG.packageName = "ru.letsbattle.mobile";
            MobileApp.WGMAG.titleRes= R.string.about_scrn_letsbattleru_title;
        } else {
            MobileApp.WGMAG.packageName = "en.letsbattle.mobile";
            MobileApp.WGMAG.titleRes= R.string.about_scrn_letsbattleen_title;
        }

        ViewGroup buttonsContainer = (ViewGroup) view.findViewById(R.id.applications_buttons_container);
        LayoutInflater li = LayoutInflater.from(getActivity());
        // Rows are added to the container in enum declaration order, even though the HashMap later
        // iterates them in no set order.
        for (MobileApp app : MobileApp.values()) {
            if (app == MobileApp.WGTV && cluster != Region.RU) {
                // TV app is only activated for RU cluster
                continue;
            }

            // WOTA is the package shared as this app's store link in the menu, so it gets no row
            // of its own.
            if (app == MobileApp.WOTA) {
                continue;
            }

            View btnApp = li.inflate(R.layout.list_item_app, null);
            btnApp.findViewById(R.id.app_root).setBackgroundResource(app.backgroundRes);
            ((ImageView) btnApp.findViewById(R.id.app_icon)).setImageResource(app.iconRes);
            ((TextView) btnApp.findViewById(R.id.app_title)).setText(app.titleRes);
            ((TextView) btnApp.findViewById(R.id.app_descr)).setText(app.descrRes);
            itemViews.put(app, btnApp);
            buttonsContainer.addView(btnApp);
        }
        TextView eulaTextButton = (TextView) view.findViewById(R.id.eula_button);
        TextView licenseTextButton = (TextView) view.findViewById(R.id.license_button);
        TextView privacyPolicyTextButton = (TextView) view.findViewById(R.id.privacy_policy_button);

        ViewUtils.applyLinkStyle(eulaTextButton);
        ViewUtils.applyLinkStyle(licenseTextButton);
        ViewUtils.applyLinkStyle(privacyPolicyTextButton);

        eulaTextButton.setOnClickListener(new EulaClickListener(this));
        licenseTextButton.setOnClickListener(new LicenseClickListener(this));
        privacyPolicyTextButton.setOnClickListener(new PrivacyClickListener(this));

        // A screen event is logged on each view creation. onActivityCreated logs a separate
        // "about" screen, so one opening produces two screen logs.
        String mixpanelEvent = getString(R.string.mixpanel_event_otherapps);
        AnalyticsBroadcaster.getInstance().logScreen(mixpanelEvent);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Context context = getActivity();

        // Every MobileApp is checked, including ones that have no row. Only apps present in
        // itemViews are used below.
        final Set<MobileApp> allInstalledApps = new HashSet<>();
        for (MobileApp app : MobileApp.values()) {
            if (AppInfoUtils.isAppInstalled(app.packageName, context.getPackageManager())) {
                allInstalledApps.add(app);
            }
        }

        // This runs on every resume, so returning from the store after an install flips that row
        // to installed.
        for (MobileApp app : itemViews.keySet()) {
            View itemView = itemViews.get(app);

            // Update app installed/to-install states
            View installedView = itemView.findViewById(R.id.app_installed);
            View toInstallView = itemView.findViewById(R.id.app_to_install);

            boolean installed = allInstalledApps.contains(app);

            if (installed) {
                installedView.setVisibility(View.VISIBLE);
                toInstallView.setVisibility(View.GONE);
            } else {
                installedView.setVisibility(View.GONE);
                toInstallView.setVisibility(View.VISIBLE);
            }

            final String packageName = app.packageName;

            // The listener captures the installed state from this resume and is replaced on the
            // next one.
            itemView.setOnClickListener(new AppItemClickListener(this, app, installed, packageName));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_about, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_share:
                FragmentActivity activity = getActivity();
                // The store URL of this app is shared and also sent to analytics.
                String shareLink = AppInfoUtils.getStoreUrl(MobileApp.WOTA.packageName);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                // A null chooser title leaves the system's default chooser heading in place.
                activity.startActivity(Intent.createChooser(shareIntent, null));

                AnalyticsBroadcaster.getInstance().logEventDetail("about", "link", shareLink);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public static void openMarket(Activity activity, String packageName) {
        // Try the store app first
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anf) {
            // Open Google Play in Web if app not found
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(AppInfoUtils.getStoreUrl(packageName))));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticsBroadcaster.getInstance().logScreen("about");

        Activity activity = getActivity();
        // Title and subtitle are set only when the host implements ActionBarController; in any other
        // activity the action bar is left untouched.
        if (activity instanceof ActionBarController) {
            ((ActionBarController) activity).useDefaultCustomView();
            ((ActionBarController) activity).setActionBarTitle(activity.getResources().getString(R.string.about_scrn_wota_title));
            ((ActionBarController) activity).setActionBarSubtitle(activity.getResources().getString(R.string.about_scrn_copyright,
                    AppInfoUtils.getCopyrightInfo((Context) activity)));
        }
    }
}
