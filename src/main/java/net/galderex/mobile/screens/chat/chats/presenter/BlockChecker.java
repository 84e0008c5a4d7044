/*
 * Lookup that tells the presenter whether a user id is blocked.
 */
package net.galderex.mobile.screens.chat.chats.presenter;

public interface BlockChecker {
    boolean isBlocked(String userId);
}
