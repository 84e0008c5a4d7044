/*
 * Chat event for the in-app popup path; it adds nothing to ChatRoomState and only makes its
 * constructor public.
 */
package net.galderex.mobile.chat.notification.internal;

import net.galderex.mobile.chat.notification.ChatRoomState;
import net.galderex.mobile.chat.db.contract.WTAClan;

public final class ChatItem extends ChatRoomState {
    public ChatItem(String title, String content, String key, int count, WTAClan clan) {
        super(title, content, key, count, clan);
    }
}
