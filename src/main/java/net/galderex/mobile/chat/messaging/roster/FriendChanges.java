package net.galderex.mobile.chat.messaging.roster;

import com.innahema.collections.query.queriables.Queryable;

import net.galderex.mobile.chat.xmpp.StanzaUtils;
import net.galderex.mobile.chat.xmpp.events.types.XmppSessionEvent;
import net.galderex.mobile.chat.xmpp2.BlockingIq;
import net.galderex.mobile.settings.model.AccountRepository;

import rx.Observable;

/**
 * Maps blocking IQ actions onto the friend flag stored per username in the account repository.
 */
public final class FriendChanges {

    /**
     * <p>Наладить изменения в друзьях, связанные друзей к пользователю.</p>
     *
     * @param event       для применения.
     * @param preferences настройки, для хранения / удаления друзей связи
     */
    public static Observable<Void> applyFriendChanges(XmppSessionEvent event,
                                             AccountRepository preferences) {
        // action 1 clears the friend flag of the listed users, actions 0 and 2 set it
        switch (event.payload.getAction()) {
            // Action 1 clears the friend flag for every listed jid; the payload must be a
            // BlockingIq or the cast throws.
            case 1:
                Queryable.from(event.payload.items)
                         .forEachR(jid -> removeFriend(preferences, jid));
                return Observable.just((Void) null);

            // Actions 0 and 2 both set the friend flag for every listed jid.
            case 0:
            case 2:
                Queryable.from(event.payload.items)
                         .forEachR(jid -> addFriend(preferences, jid));
                return Observable.just((Void) null);
        }

        // Any other action changes nothing but still emits a single null item, so subscribers
        // always complete.
        return Observable.just((Void) null);
    }

    private static void addFriend(AccountRepository preferences, String jid) {
        // Only the username part of the jid is used as the key, so full jids for the same user
        // share one flag.
        preferences.setFriend(StanzaUtils.getUsername(jid), true);
    }

    private static void removeFriend(AccountRepository preferences, String jid) {
        preferences.setFriend(StanzaUtils.getUsername(jid), false);
    }
}
