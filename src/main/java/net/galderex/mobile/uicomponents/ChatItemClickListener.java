/*
 * Callback that receives the ChatItem the user clicked.
 */
package net.galderex.mobile.uicomponents;

import net.galderex.mobile.chat.notification.internal.ChatItem;

public interface ChatItemClickListener {

    void onClick(ChatItem chatItem);

}
