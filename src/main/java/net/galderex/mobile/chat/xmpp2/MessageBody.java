/*
 * Immutable pair of a language and a message text, used as one body of a ChatMessage. Both parts
 * are required, and equality, and so set membership, depends on both.
 */
package net.galderex.mobile.chat.xmpp2;

import org.jivesoftware.smack.packet.Message.Body;

public final class MessageBody {

    public final String language;
    public final String message;

    MessageBody(final Body body) {
        this(body.getLanguage(), body.getMessage());
    }

    /**
     * A null argument throws NullPointerException at once. This keeps hashCode and equals from
     * ever meeting a null field.
     */
    MessageBody(final String language, final String message) {
        if (language == null) {
            throw new NullPointerException("Language cannot be null.");
        }
        if (message == null) {
            throw new NullPointerException("Message cannot be null.");
        }
        this.language = language;
        this.message = message;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // The result is 31 times (31 plus the language hash), plus the message hash. It uses the
        // same two fields as equals.
        result = prime * result + language.hashCode();
        result = prime * result + message.hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MessageBody other = (MessageBody) obj;
        // The double negation reduces to: the languages are equal and the messages are equal.
        return !(!language.equals(other.language) || !message.equals(other.message));

    }

}
