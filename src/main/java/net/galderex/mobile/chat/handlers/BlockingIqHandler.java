/*
 * Answers 'set' IQs in the urn:xmpp:blocking namespace synchronously. Each request goes to the
 * supplied listener, and a result IQ is returned even when the listener throws
 * NotConnectedException, which is only logged.
 */
package net.galderex.mobile.chat.handlers;

import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.iqrequest.AbstractIqRequestHandler;
import org.jivesoftware.smack.iqrequest.IQRequestHandler.Mode;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;

import logging.core.ErrorLogger;

/**
 * Handles blocking IQs of type 'set'.
 */
public final class BlockingIqHandler extends AbstractIqRequestHandler {

    private StanzaListener listener;

    public BlockingIqHandler(String element, StanzaListener stanzaListener) {
        // The element name comes from the caller, while the namespace, the 'set' type and the sync
        // mode are fixed here.
        super(element, "urn:xmpp:blocking", Type.set, Mode.sync);
        this.listener = stanzaListener;
    }

    @Override
    public final IQ handleIQRequest(IQ iq) {
        try {
            listener.processPacket(iq);
        } catch (NotConnectedException e) {
            ErrorLogger.error(e);
        }
        return IQ.createResultIQ(iq);
    }
}
