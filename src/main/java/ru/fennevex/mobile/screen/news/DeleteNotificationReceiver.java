/*
 * On every broadcast it receives, marks the article stored for the notification as read and then
 * broadcasts an intent whose action is NewsUpdater's class name. When no such article exists, it
 * does nothing.
 */
package ru.fennevex.mobile.screen.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.D;

public class DeleteNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NewsItemData item = DataProvider.getInstance().getArticleForNotification(context);
		if(item != null){
			DataProvider.getInstance().markNewsArticleAsRead(context, item);
			context.sendBroadcast(new Intent(NewsUpdater.class.getCanonicalName()));
			D.e("NotificationDeleteReceiver", "Notification removed! " + item.getTitle()  + " " + item.getLink());
		}
	}
}
