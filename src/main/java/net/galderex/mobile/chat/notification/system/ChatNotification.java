/*
 * Chat event for the system notification path; it adds the small icon, always the app's
 * notification drawable, and the PendingIntent that showSystem sets as the tap action.
 */
package net.galderex.mobile.chat.notification.system;

import android.app.PendingIntent;

import net.galderex.mobile.chat.notification.ChatRoomState;
import net.galderex.mobile.chat.db.contract.WTAClan;

import ru.fennevex.mobile.R;

public final class ChatNotification extends ChatRoomState {
    public final int icon;
    public final PendingIntent contentIntent;

    public ChatNotification(String title, String text, String key, int count, WTAClan clan, PendingIntent contentIntent) {
        super(title, text, key, count, clan);
        this.icon = R.drawable.notification_logo;
        this.contentIntent = contentIntent;
    }

}
