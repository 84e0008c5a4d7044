package net.galderex.mobile.chat.xmpp2;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Presence stanza with the app's own type and show values and the user data it carries, the
 * presence counterpart of ChatMessage.
 */
public final class ChatMessage2 extends Stanza {

    public PresenceType type;

    public ShowType mode;

    public String status;

    /** User data of the sender (user id, nickname, clan id, bans). */
    public UserExtensions item = new UserExtensions();

    /**
     * For outgoing presences: mode, status and sender data start empty.
     */
    public ChatMessage2(PresenceType type) {
        this.type = type;
    }

    /**
     * Creates a presence from a smack presence.
     */
    public ChatMessage2(Presence presence) {
        super(presence);
        // Mapping by name needs these enums to keep Smack's constant names; a name missing here
        // throws IllegalArgumentException.
        this.type = PresenceType.valueOf(presence.getType().name());
        this.mode = presence.getMode() == null ? null : ShowType.valueOf(presence.getMode().name());
        this.status = presence.getStatus();
    }

    /**
     * A presence with no show value counts as available.
     */
    public final ShowType getMode() {
        return mode == null ? ShowType.available : mode;
    }

    @Override
    public final XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement(Presence.ELEMENT);
        addCommonAttributes(xml);
        // available is the default presence type, so it is left out of the XML.
        if (type != PresenceType.available) {
            xml.attribute("type", type);
        }
        xml.rightAngleBracket();
        xml.optElement("status", status);
        // Neither null nor available is written; both mean no show element.
        if (mode != null && mode != ShowType.available) {
            xml.element("show", mode);
        }
        appendErrorIfExists(xml);
        xml.append(getExtensionsXML());
        xml.closeElement(Presence.ELEMENT);
        return xml;
    }
}
