/*
 * Supplies the current search text, which publishItems checks when choosing the status.
 */
package net.galderex.mobile.screens.chat.chats.presenter;

public interface QueryProvider {
    String getQuery();
}
