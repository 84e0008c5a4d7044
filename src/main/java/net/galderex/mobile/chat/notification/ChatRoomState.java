/*
 * Common data for a chat event shown either as an in-app popup or as a system notification: title,
 * text, key and clan are fixed at construction, while count can be changed afterwards.
 */
package net.galderex.mobile.chat.notification;

import net.galderex.mobile.chat.db.contract.WTAClan;

public class ChatRoomState {
    public final String title;
    public final String text;
    public final String key;
    public final WTAClan clan;

    public int count;

    protected ChatRoomState(String title, String content, String key, int count, WTAClan clan) {
        this.title = title;
        this.text = content;
        this.key = key;
        this.count = count;
        this.clan = clan;
    }

}
