/*
 * Rewrites an incoming deep-link intent into a main-screen intent before the inherited onCreate
 * runs: a route host plus a screen query parameter picks the intent action, and clanscreen with a
 * positive numeric param also adds clan arguments. A missing URI finishes the activity; any
 * RuntimeException while parsing is logged and skips the remaining steps.
 */
package net.galderex.mobile.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Set;

import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.clan.ClanFragment;
import timber.log.Timber;

public class DeepLinkActivity extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so the intent is already rewritten when super.onCreate runs; super.onCreate
        // is still called after finish().
        processDeepLink(getIntent());

        super.onCreate(savedInstanceState);
    }

    private void processDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            Timber.d("uri = null");

            finish();

            return;
        }

        try {
            // An unknown host throws IllegalArgumentException and a null host throws
            // NullPointerException; the catch below logs both.
            DeepLinkHost host = DeepLinkHost.valueOf(uri.getHost());
            switch (host) {
                case route:
                    processRouteHost(intent);
                    break;
            }
        } catch (RuntimeException e) {
            Timber.e(e);
        }
    }

    private void processRouteHost(Intent intent) {
        Uri uri = intent.getData();
        Set<String> names = uri.getQueryParameterNames();
        if (names == null || names.isEmpty() || !names.contains("screen")) {
            throw new IllegalArgumentException("Empty params for route host");
        }

        // valueOf needs an exact, case-sensitive constant name, so screen=Chat throws while
        // screen=chat matches.
        DeepLinkScreen screen = DeepLinkScreen.valueOf(uri.getQueryParameter("screen"));
        if (screen == DeepLinkScreen.clanscreen && names.contains("param")) {
            // A non-numeric param throws before any extras or action are set; a value of 0 or less
            // adds no extras, but the action is still set.
            long clanID = Long.parseLong(uri.getQueryParameter("param"));
            if (clanID > 0) {
                intent.putExtras(ClanFragment.createArgs(clanID));
            }
        }

        intent.setAction(screen.action.action);
    }
}
