/*
 * Answers roster 'set' IQs (query in jabber:iq:roster) synchronously. A push reaches the listener
 * only when it holds exactly one item. Any other push is answered with a bad-request error, and
 * the listener never sees it. Accepted pushes get a result reply even if the listener throws
 * NotConnectedException, which is only logged.
 */
package net.galderex.mobile.chat.handlers;

import java.util.Collection;

import net.galderex.mobile.chat.xmpp2.RosterQuery;

import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.iqrequest.AbstractIqRequestHandler;
import org.jivesoftware.smack.iqrequest.IQRequestHandler.Mode;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.XMPPError.Condition;

import logging.core.ErrorLogger;

public final class RosterPushHandler extends AbstractIqRequestHandler {

    private StanzaListener listener;

    public RosterPushHandler(StanzaListener stanzaListener) {
        super("query", "jabber:iq:roster", Type.set, Mode.sync);
        this.listener = stanzaListener;
    }

    @Override
    public final IQ handleIQRequest(IQ iq) {
        // The cast requires the parsed IQ to be a RosterQuery, or it throws ClassCastException.
        RosterQuery query = (RosterQuery) iq;
        // Only roster pushes with exactly one entry are accepted
        Collection items = query.getItems();
        // For example, a push with zero or two items is rejected here.
        if (items.size() != 1) {
            ErrorLogger.warn("Ignoring roster push with not exactly one entry. size %d", items.size());
            return IQ.createErrorResponse(iq, new XMPPError(Condition.bad_request));
        }

        try {
            listener.processPacket(iq);
        } catch (NotConnectedException e) {
            ErrorLogger.error(e);
        }

        return IQ.createResultIQ(query);
    }
}
