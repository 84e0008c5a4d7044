/*
 * Handles a dismissed news notification: it marks the pinned article read, saves it, and
 * broadcasts the news update action so an open news list reloads.
 */
package net.galderex.mobile.screens.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.galderex.mobile.data.DataManager;
import net.galderex.mobile.objectmodel.Article;

public class RemoveNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Article pinnedArticle = DataManager.getInstance().getPinnedArticle(context);
        // With no pinned article, nothing is saved or broadcast.
        if (pinnedArticle != null) {
            pinnedArticle.setRead(true);
            DataManager.getInstance().saveArticle(context, pinnedArticle);
            Intent refreshUI = new Intent("net.galderex.mobile.1.5.NewsUpdater");
            context.sendBroadcast(refreshUI);
        }
    }
}
