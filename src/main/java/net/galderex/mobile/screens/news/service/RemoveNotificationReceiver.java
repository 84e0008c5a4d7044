/*
 * Broadcast receiver whose constructor injects NewsManager from the app component, so the
 * component must exist whenever the system creates this receiver.
 */
package net.galderex.mobile.screens.news.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.news.model.NewsManager;

public class RemoveNotificationReceiver extends BroadcastReceiver {

    @Inject
    public NewsManager settings;

    public RemoveNotificationReceiver() {
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unused at now
    }
}
