/*
 * Callback for a tapped in-app popup; ChatManager2 calls it and then dismisses the popup.
 */
package net.galderex.mobile.chat.notification;

import net.galderex.mobile.chat.notification.internal.ChatItem;

public interface NotificationClickListener {
    void onClick(ChatItem item);
}
