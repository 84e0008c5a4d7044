/*
 * A predicate that decides whether a stanza is accepted. HandlerRegistry supplies these as method
 * references or lambdas.
 */
package net.galderex.mobile.chat.handlers;

import org.jivesoftware.smack.packet.Stanza;

public interface StanzaFilter {

    boolean canProcess(Stanza packet);

}
