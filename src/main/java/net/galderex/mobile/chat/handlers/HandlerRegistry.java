/*
 * Sets up the routing of incoming stanzas. The constructor registers the extension and IQ parsers
 * with Smack's ProviderManager. It then fills a shared, synchronized list of StanzaHandler
 * objects, each paired with a StanzaFilter predicate. addPrivateHistoryHandler adds a short-lived
 * HistoryCollector keyed by a request id. When that collector finishes, it calls back into
 * removeHandler, which drops the handler carrying that id.
 */
package net.galderex.mobile.chat.handlers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.handlers.dispatch.BlockListHandler;
import net.galderex.mobile.chat.handlers.dispatch.ContactHandler;
import net.galderex.mobile.chat.handlers.dispatch.ContactListHandler;
import net.galderex.mobile.chat.handlers.dispatch.ForwardedMessageHandler;
import net.galderex.mobile.chat.handlers.dispatch.HistoryCollector;
import net.galderex.mobile.chat.handlers.dispatch.PendingMessageBuffer;
import net.galderex.mobile.chat.handlers.dispatch.StanzaForwarder;
import net.galderex.mobile.chat.xmpp.StanzaUtils;
import net.galderex.mobile.chat.xmpp.events.EventBus;
import net.galderex.mobile.chat.xmpp2.BlockListProvider;
import net.galderex.mobile.chat.xmpp2.BlockingIq;
import net.galderex.mobile.chat.xmpp2.ChatMessage;
import net.galderex.mobile.chat.xmpp2.MessageIdProvider;
import net.galderex.mobile.chat.xmpp2.PrivateHistoryExtension;
import net.galderex.mobile.chat.xmpp2.PrivateHistoryProvider;
import net.galderex.mobile.chat.xmpp2.RosterProvider;

import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;

public final class HandlerRegistry {

    /**
     * The constructor reads this after inject(this) runs and passes it to every handler. Whatever
     * value it holds at that moment is the one each handler keeps.
     */
    public EventBus eventBus;

    /**
     * Single add calls on this synchronized wrapper are atomic. Iterating over it needs a lock on
     * the list itself, which removeHandler takes.
     */
    public List<StanzaHandler> handlers = Collections.synchronizedList(new ArrayList<>());

    public HandlerRegistry() {
        AssistantApp.getAppComponent().inject(this);

        // Register extension providers
        ProviderManager.addExtensionProvider("message-id", "http://galderex.net/xmpp#message-id", new MessageIdProvider());
        // ProviderManager registrations are static, so they apply across the whole process.
        // Building a second registry registers the same element and namespace keys again.
        ProviderManager.addExtensionProvider("private-history", "http://galderex.net/xmpp#private-message-history", new PrivateHistoryProvider());

        // Register iq providers
        ProviderManager.addIQProvider("block", "urn:xmpp:blocking", new BlockListProvider());
        // The block, unblock and blocklist child elements of the blocking namespace are all parsed
        // by the same provider class.
        ProviderManager.addIQProvider("unblock", "urn:xmpp:blocking", new BlockListProvider());
        ProviderManager.addIQProvider("blocklist", "urn:xmpp:blocking", new BlockListProvider());
        ProviderManager.addIQProvider("query", "jabber:iq:roster", new RosterProvider());

        // These handlers use the two-argument constructor, so their id is null and removeHandler
        // can never match them. They stay in the list for good.
        handlers.add(new ContactHandler(eventBus, StanzaUtils::isResultIq));
        handlers.add(new PendingMessageBuffer(eventBus, StanzaUtils::isPlainMessage));
        handlers.add(new ForwardedMessageHandler(eventBus, StanzaUtils::isAvailabilityPresence));

        handlers.add(new ContactListHandler(eventBus, StanzaUtils::isSubscriptionPresence));
        handlers.add(new BlockListHandler(eventBus, StanzaUtils::isRosterPush));
        handlers.add(new StanzaForwarder(eventBus, HandlerRegistry::isBlockingStanza));
    }

    /**
     * Removes at most one handler, the first whose id equals the given one. The lock is needed
     * because iterating a synchronized list is not atomic. id must not be null. This method is
     * passed to each HistoryCollector as its DoneCallback.
     */
    private void removeHandler(String id) {
        synchronized (handlers) {
            Iterator<StanzaHandler> iterator = handlers.iterator();
            while (iterator.hasNext()) {
                StanzaHandler dispatchElement = iterator.next();
                if (id.equals(dispatchElement.id)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * True only for a ChatMessage that carries the private-history extension with a matching
     * requestId. The hasExtension check comes first so the cast and the field read never run on a
     * missing extension.
     */
    private static boolean isPrivateHistoryFor(String requestId, Stanza stanza) {
        return stanza instanceof ChatMessage
                && stanza.hasExtension("private-history", "http://galderex.net/xmpp#private-message-history")
                && requestId.equals(((PrivateHistoryExtension)
                stanza.getExtension("private-history", "http://galderex.net/xmpp#private-message-history"))
                .requestId);
    }

    /**
     * Each call adds a new collector whose filter captures requestId, so it accepts only that
     * request's replies. removeHandler is its done callback. Two calls with the same requestId add
     * two collectors, and each removal drops only the first match.
     */
    public final void addPrivateHistoryHandler(String chatId, String requestId) {
        handlers.add(new HistoryCollector(chatId, requestId, eventBus,
                s -> isPrivateHistoryFor(requestId, s),
                this::removeHandler));
    }

    /**
     * Accepts two kinds of BlockingIq. A push is a 'set' whose stanza id contains 'blockingpush'.
     * A blocklist is a 'result' whose child element is 'blocklist'. For example, a 'set' with id
     * 'x-blockingpush-1' passes as a push. A 'result' with child 'block' fails both tests.
     */
    private static boolean isBlockingStanza(Stanza stanza) {

        boolean isPush = stanza instanceof BlockingIq
                && ((BlockingIq) stanza).getStanzaId().contains("blockingpush")
                && ((BlockingIq) stanza).getType() == Type.set;

        boolean isBlockList = !isPush && stanza instanceof BlockingIq
                && ((BlockingIq) stanza).getChildElementName().equals("blocklist")
                && ((BlockingIq) stanza).getType() == Type.result;

        return isPush || isBlockList;
    }
}
