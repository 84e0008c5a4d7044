package net.galderex.mobile.chat.xmpp2;

import org.jivesoftware.smack.packet.Message.Subject;

/**
 * Immutable language and subject pair, the subject counterpart of MessageBody.
 */
public final class MessageSubject {

    public final String language;
    public final String message;

    MessageSubject(final Subject subject) {
        this(subject.getLanguage(), subject.getSubject());
    }

    MessageSubject(final String language, final String message) {
        // Both fields are required, so hashCode and equals never meet null.
        if (language == null) {
            throw new NullPointerException("Language cannot be null.");
        }
        if (message == null) {
            throw new NullPointerException("Subject cannot be null.");
        }
        this.language = language;
        this.message = message;
    }

    @Override
    public final int hashCode() {
        // Same value as Objects.hash(language, message).
        return 31 * (31 + language.hashCode()) + message.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so only another MessageSubject can be equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MessageSubject other = (MessageSubject) obj;
        return language.equals(other.language) && message.equals(other.message);
    }
}
