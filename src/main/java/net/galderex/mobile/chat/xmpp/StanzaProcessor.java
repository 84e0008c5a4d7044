package net.galderex.mobile.chat.xmpp;

import net.galderex.mobile.chat.handlers.StanzaHandler;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Stanza;
import timber.log.Timber;

/**
 * Routes each incoming stanza to the first handler in the owner's registry whose filter accepts
 * it; later handlers are not asked.
 */
final class StanzaProcessor implements StanzaListener {

    final ChatConnection owner;

    StanzaProcessor(ChatConnection owner) {
        this.owner = owner;
    }

    @Override
    public void processPacket(Stanza stanza) {
        // The handlers list stays locked while searching and while the chosen handler runs.
        synchronized (owner.stanzaHandlers.handlers) {
            for (StanzaHandler handler : owner.stanzaHandlers.handlers) {
                if (handler.filter.canProcess(stanza)) {
                    handler.processStanza(stanza);
                    return;
                }
            }
        }

        // Logs the first 10 characters of the stanza's XML when no handler took it.
        Timber.w("Stanza haven't been processed: %s...", stanza.toXML().subSequence(0, 10));
    }
}
