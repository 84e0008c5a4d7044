/*
 * Static helpers that split JID strings, pull a peer id out of an underscore-joined conversation
 * id, and classify incoming stanzas by their concrete class, IQ or presence type, stanza id and
 * extensions, so callers can route each stanza.
 */
package net.galderex.mobile.chat.xmpp;

import net.galderex.mobile.chat.xmpp2.ChatMessage;
import net.galderex.mobile.chat.xmpp2.ChatMessage2;
import net.galderex.mobile.chat.xmpp2.PresenceType;
import net.galderex.mobile.chat.xmpp2.RosterQuery;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

/**
 * Helpers for JIDs and stanza classification.
 */
public final class StanzaUtils {
    /**
     * Returns the username part of a JID
     */
    public static String getUsername(String jid) {
        // The jid must contain "@"; otherwise indexOf gives -1 and substring throws.
        // "bob@host/phone" gives "bob".
        return jid.substring(0, jid.indexOf("@"));
    }

    /**
     * Returns the resource part of a JID, starting with the slash
     */
    public static String getResource(String jid) {
        // "bob@host/phone" gives "/phone"; a jid without a slash gives the empty string.
        return jid.contains("/") ? jid.substring(jid.indexOf("/"), jid.length()) : "";
    }

    /**
     * Removes the given substring and all underscores from a string
     */
    public static String removeAll(String chars, String remove) {
        // Both replacements remove every occurrence, so removeAll("12_34", "12") yields "34".
        return chars.replace(remove, "").replace("_", "");
    }

    /**
     * Returns the other user's id of a one-to-one conversation id ("id1_id2").
     */
    public static String buildJid(String conversationId, String ownId) {
        // With "12_34" and ownId "12" the loop returns "34"; the first part that differs from
        // ownId wins.
        for (String id : conversationId.split("_")) {
            if (!id.equals(ownId)) {
                return id;
            }
        }
        // Reached only when every part equals ownId, as with "12_12", or when the conversation id
        // is exactly ownId.
        return ownId;
    }

    public static boolean isResultIq(Stanza iq) {
        return (iq instanceof RosterQuery) && ((RosterQuery) iq).getType() == IQ.Type.result;
    }

    public static boolean isPlainMessage(Stanza message) {
        return (message instanceof ChatMessage) && !message.hasExtension("private-history", "http://galderex.net/xmpp#private-message-history");
    }

    public static boolean isAvailabilityPresence(Stanza presence) {
        return presence instanceof ChatMessage2 && (((ChatMessage2) presence).type == PresenceType.available || ((ChatMessage2) presence).type == PresenceType.unavailable);
    }

    public static boolean isSubscriptionPresence(Stanza presence) {
        return presence instanceof ChatMessage2 && (((ChatMessage2) presence).type == PresenceType.subscribe || ((ChatMessage2) presence).type == PresenceType.subscribed
                || ((ChatMessage2) presence).type == PresenceType.unsubscribe || ((ChatMessage2) presence).type == PresenceType.unsubscribed);
    }

    public static boolean isRosterPush(Stanza iq) {
        if (!(iq instanceof RosterQuery) ) {
            return false;
        }
        final RosterQuery rosterQuery = (RosterQuery) iq;
        // The stanza id must be non-null. A set-type roster query whose id contains "rosterpush"
        // counts as a push, while isResultIq matches the result-type answer instead.
        return rosterQuery.getStanzaId().contains("rosterpush") && rosterQuery.getType() == IQ.Type.set;
    }
}
