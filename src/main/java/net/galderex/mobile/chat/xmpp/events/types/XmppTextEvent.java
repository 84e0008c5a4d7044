/*
 * Carries a single JID string as the event payload.
 */
package net.galderex.mobile.chat.xmpp.events.types;

import net.galderex.mobile.chat.xmpp.events.XmppEvent;

public class XmppTextEvent extends XmppEvent<String> {
    public XmppTextEvent(String jid) {
        super(jid);
    }
}
