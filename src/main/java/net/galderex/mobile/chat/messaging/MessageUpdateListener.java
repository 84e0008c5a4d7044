/*
 * Receives a chat message after it has changed, e.g. once a link preview is saved.
 */
package net.galderex.mobile.chat.messaging;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;

interface MessageUpdateListener {
    void onMessageUpdated(WTAChatMessage message);
}
