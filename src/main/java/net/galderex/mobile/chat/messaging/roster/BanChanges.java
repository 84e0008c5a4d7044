/*
 * Brings a user's stored bans in line with the ban list carried by a UserExtensions event.
 * applyBans converts each event ban with toWtaBan and loads the user's stored bans through the ban
 * DAO. ListDiffs.difference then splits them into two lists: the first is deleted and the second
 * created. The boolean result tells the caller whether either write happened.
 */
package net.galderex.mobile.chat.messaging.roster;

import android.util.Pair;

import com.innahema.collections.query.queriables.Queryable;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.db.ListDiffs;
import net.galderex.mobile.chat.db.contract.WTAChatBan;
import net.galderex.mobile.chat.xmpp2.Ban;
import net.galderex.mobile.chat.xmpp2.UserExtensions;

public final class BanChanges {
    public static boolean applyBans(ChatRepository repository, UserExtensions event) {
        String userId = event.userId;

        // A null ban list is treated as an empty list rather than failing.
        List<WTAChatBan> fromEvent = Queryable.from(event.bans == null ? new ArrayList<>() : event.bans)
                                 .map(ban -> BanChanges.toWtaBan(userId, ban))
                                 .toList();
        List<WTAChatBan> fromDb = repository.getDatabase().getBanDao().findByUserId(userId);

        Pair<List<WTAChatBan>, List<WTAChatBan>> bansDiff = ListDiffs.difference(fromDb, fromEvent);

        boolean hasChanges = false;

        if (!bansDiff.first.isEmpty()) {
            hasChanges = true;
            // Deletion runs before creation, and an empty list skips its DAO call without setting
            // hasChanges.
            repository.getDatabase().getBanDao().deleteAll(bansDiff.first);
        }

        if (!bansDiff.second.isEmpty()) {
            hasChanges = true;
            repository.getDatabase().getBanDao().createAll(bansDiff.second);
        }

        return hasChanges;
    }

    private static WTAChatBan toWtaBan(String userId, Ban ban) {
        return WTAChatBan.builder()
                         .banId(ban.id)
                         .component(ban.component)
                         .reason(ban.reason)
                         .setter(ban.setter)
                         .source(Integer.parseInt(ban.source))
                         .userId(userId)
                         .build();
    }
}
