/*
 * Activity that rewrites its launching intent from a deep link URI before the inherited onCreate
 * runs. The URI host selects either a fixed leaderboard action or, for route, a screen named in
 * the query, optionally with a clan id. Failures are logged, and the intent is then left unchanged
 * or only partly changed.
 */
package net.galderex.mobile.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import wgn.api.utils.Logger;

import java.util.Set;

public class DeepLinkActivity extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first, so the action and extras are already set when the inherited onCreate runs.
        processDeepLink(getIntent());
        super.onCreate(savedInstanceState);
    }

    private void processDeepLink(Intent intent) {
        Uri uri = intent.getData();

        if (uri == null) {
            Logger.logMessage("DeepLinkActivity", "uri = null");
            // Even after finish, super.onCreate still runs.
            finish();
            return;
        }

        try {
            // valueOf throws for an unknown host name, and for a null host; both exceptions are
            // caught below.
            DeepLinkHost host = DeepLinkHost.valueOf(uri.getHost());

            switch (host) {
                case geoleaderboard:
                    intent.setAction(IntentAction.ACTION_LEADERBOARD_GEO.action);
                    break;
                case route:
                    processRouteHost(intent);
                    break;
            }
        } catch (RuntimeException e) {
            g.a.a_2.a(e);
            Logger.log(Log.ERROR, "DeepLinkActivity", e);
        }
    }

    private void processRouteHost(Intent intent) {
        Uri uri = intent.getData();

        Set<String> params = uri.getQueryParameterNames();
        if (params == null || params.isEmpty() || !params.contains("screen"))
            throw new IllegalArgumentException("Empty params for route host");

        Screen screen = Screen.valueOf(uri.getQueryParameter("screen"));
        // Only the clan screen reads param. A non-numeric value throws, which skips setAction, and
        // an id of zero or less adds no extras.
        if (screen == Screen.clanscreen && params.contains("param")) {
            long id = Long.parseLong(uri.getQueryParameter("param"));
            if(id > 0){
                intent.putExtras(ScreenArguments.forClan(id));
            }
        }

        intent.setAction(screen.intentAction.action);
    }
}
