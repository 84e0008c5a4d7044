package net.galderex.mobile.screens.about;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ru.fennevex.mobile.R;

/**
 * Opens the licenses of the software the app uses in WebActivity.
 */
final class LicenseClickListener implements View.OnClickListener {

    final AboutFragment fragment;

    LicenseClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = fragment.getActivity();
        // Ignored once the fragment is detached from its activity.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        // This is a fixed address that bypasses ApiHost, so the api.host setting does not change
        // it.
        intent.putExtra(WebActivity.KEY_WEB_URL, "https://legal.fennevex.example/licenses/");
        intent.putExtra(WebActivity.KEY_TITLE_RESOURCE_ID, R.string.about_scrn_license_title);
        activity.startActivity(intent);
    }
}
