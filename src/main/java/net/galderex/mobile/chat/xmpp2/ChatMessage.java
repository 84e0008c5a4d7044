package net.galderex.mobile.chat.xmpp2;

import com.innahema.collections.query.queriables.Queryable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Body;
import org.jivesoftware.smack.packet.Message.Subject;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.TypedCloneable;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Copy of the Smack message that keeps subjects and bodies as its own value objects.
 */
public final class ChatMessage extends Stanza implements TypedCloneable {
    /**
     * The type of the message.
     */
    public MessageType type;

    /**
     * The thread ID of the chat this message belongs to.
     */
    public String thread = null;

    /**
     * Always non-null, but the copy constructor does not carry it over.
     */
    public UserExtensions userExtensions = new UserExtensions();

    /**
     * Sets drop duplicates: two bodies with the same language and text are stored once.
     */
    private final Set<MessageSubject> subjects = new HashSet<>();

    public final Set<MessageBody> bodies = new HashSet<>();

    public ChatMessage() {
    }

    /**
     * Copy constructor.
     */
    private ChatMessage(final ChatMessage message) {
        super(message);
        this.type = message.type;
        this.thread = message.thread;

        // Body and subject objects are immutable, so sharing them between copies is sound.
        subjects.addAll(message.subjects);

        bodies.addAll(message.bodies);
    }

    @Override
    public final CharSequence toXML() {
        return buildXml();
    }

    /**
     * Creates a message from a smack message.
     *
     * @param message smack message
     */
    public ChatMessage(final Message message) {
        super(message);
        // Mapped by name, so every Smack message type must exist in MessageType or this throws.
        this.type = MessageType.valueOf(message.getType().name());
        this.thread = message.getThread();

        // Set subject/body
        subjects.addAll(Queryable.from(message.getSubjects()).map(source -> newSubject(source)).toList());

        bodies.addAll(Queryable.from(message.getBodies()).map(source -> newBody(source)).toList());
    }

    private static MessageSubject newSubject(final Subject source) {
        return new MessageSubject(source);
    }

    private static MessageBody newBody(final Body source) {
        return new MessageBody(source);
    }

    /**
     * Returns the type of the message.
     *
     * @return the type of the message.
     */
    public final MessageType getType() {
        // A message with no type reads as normal, while buildXml still omits the attribute.
        return type == null
                ? MessageType.normal
                : type;
    }

    /**
     * Returns the subject of this message in the given language, or null if none exists. A null or empty
     * language means the stanza language, or the default language if that is not set either.
     *
     * @return the subject of this message.
     */
    public final String getSubject(String language) {
        MessageSubject subject = findSubject(language);
        return subject == null ? null : subject.message;
    }

    private MessageSubject findSubject(String language) {
        // With several entries in one language, which one is returned depends on set order.
        language = resolveLanguage(language);

        // Look for an subject that matches the specified language.
        for (Iterator<MessageSubject> it = subjects.iterator(); it.hasNext(); ) {
            MessageSubject mess = it.next();
            if (language.equals(mess.language)) {
                return mess;
            }
        }
        return null;
    }

    public final MessageSubject addSubject(String language, final String subject) {
        language = resolveLanguage(language);
        final MessageSubject messageSubject = new MessageSubject(language, subject);
        subjects.add(messageSubject);
        return messageSubject;
    }

    public final String getBody(String language) {
        MessageBody body = findBody(language);
        return body == null ? null : body.message;
    }

    private MessageBody findBody(String language) {
        language = resolveLanguage(language);

        for (MessageBody mess : bodies) {
            if (language.equals(mess.language)) {
                return mess;
            }
        }
        return null;
    }

    public final MessageBody addBody(String language, final String body) {
        language = resolveLanguage(language);
        final MessageBody messageBody = new MessageBody(language, body);
        bodies.add(messageBody);
        return messageBody;
    }

    /**
     * Empty and null both mean the stanza language, else the default; e.g. null with stanza
     * language "en" resolves to "en".
     */
    private String resolveLanguage(String language) {
        if ("".equals(language)) {
            language = null;
        }
        if (language == null && this.language != null) {
            language = this.language;

        } else if (language == null) {
            // Get the default language.
            language = getDefaultLanguage();
        }

        return language;
    }

    public final XmlStringBuilder buildXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("message");
        // Add the standard packet attributes (id, to, from)
        addCommonAttributes(xml);
        xml.optAttribute("type", type);
        xml.rightAngleBracket();

        // Add the subject in the default language.
        final MessageSubject defaultSubjectBody = findSubject(null);
        if (defaultSubjectBody != null) {
            xml.element("subject", defaultSubjectBody.message);
        }

        // Add the subject in other languages.
        for (final MessageSubject subject : Collections.unmodifiableSet(subjects)) {
            // Skipping the default entry keeps it from being written twice.
            if (!subject.equals(defaultSubjectBody)) {
                xml.halfOpenElement("subject")
                        .xmllangAttribute(subject.language)
                        .rightAngleBracket();
                xml.escape(subject.message);
                xml.closeElement("subject");
            }
        }

        // Add the body in the default language
        final MessageBody defaultBody = findBody(null);
        if (defaultBody != null) {
            xml.element("body", defaultBody.message);
        }

        // Add the bodies in other languages.
        for (final MessageBody body : Collections.unmodifiableSet(bodies)) {
            if (!body.equals(defaultBody)) {
                xml.halfOpenElement("body")
                        .xmllangAttribute(body.language)
                        .rightAngleBracket();
                xml.escape(body.message);
                xml.closeElement("body");
            }
        }

        xml.optElement("thread", thread);
        // Append the error subpacket if the message type is an error.
        if (type == MessageType.error) {
            appendErrorIfExists(xml);
        }
        // Add a printable version of any extensions.
        xml.append(getExtensionsXML());
        xml.closeElement("message");
        return xml;
    }

    @Override
    public final Object clone() {
        // The copy does not include userExtensions, which stays at its fresh default.
        return new ChatMessage(this);
    }
}
