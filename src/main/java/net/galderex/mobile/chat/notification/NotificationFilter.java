package net.galderex.mobile.chat.notification;

/**
 * Vetoes a chat event before it is shown in either form.
 */
public interface NotificationFilter {
    /**
     * @param state validates whether this notification should be ignored.
     * @return <b>true</b> event should be ignored.
     * <b>false</b> otherwise.
     */
    boolean ignore(ChatRoomState state);
}
