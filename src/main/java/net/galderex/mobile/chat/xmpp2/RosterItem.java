/*
 * One roster contact with a jid, name, clan id, subscription, pending ask and a set of group
 * names. The jid is lower-cased on creation. Equality and hashing use every field except the clan
 * id.
 */
package net.galderex.mobile.chat.xmpp2;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class RosterItem {

    /** user jid. */
    public String jid;

    /** user name. */
    public String name;

    /** user clan id. */
    public long clanId;

    /** user roster type. */
    public Subscription subscription;

    /** user action. */
    public RosterAsk ask;

    /** user roster groups. */
    final Set<String> groups;

    /**
     * Create new roster item.
     *
     * @param jid user jid
     * @param name user name
     */
    public RosterItem(final String jid, final String name) {
        this.jid = jid.toLowerCase(Locale.US);
        this.name = name;
        subscription = null;
        ask = null;
        // A copy-on-write set can be iterated, as in RosterQuery serialisation, while another
        // thread adds to it, without a ConcurrentModificationException. Adding a name already
        // present has no effect.
        groups = new CopyOnWriteArraySet<>();
    }

    /**
     * Covers groups, ask, subscription, name and jid, the same fields equals compares. Two items
     * that differ only in clanId are therefore equal. All these fields are mutable, so changing an
     * item after it is placed in a hash-based collection can make it impossible to find.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((groups == null) ? 0 : groups.hashCode());
        result = prime * result + ((ask == null) ? 0 : ask.hashCode());
        result = prime * result + ((subscription == null) ? 0 : subscription.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((jid == null) ? 0 : jid.hashCode());
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final RosterItem other = (RosterItem) obj;
        if (groups == null) {
            if (other.groups != null) {
                return false;
            }
        } else if (!groups.equals(other.groups)) {
            return false;
        }
        // ask and subscription are enums, so comparing references is enough, and this also handles
        // null.
        if (ask != other.ask) {
            return false;
        }
        if (subscription != other.subscription) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (jid == null) {
            if (other.jid != null) {
                return false;
            }
        } else if (!jid.equals(other.jid)) {
            return false;
        }
        return true;
    }

}
