/*
 * Keeps the current list of chat rows and republishes it to a ListUpdateListener, together with a
 * DiffUtil result, after each search, contact update, refresh, reload or selection change. Every
 * entry point builds an Observable of a list and passes it to subscribe. That pipeline sets
 * blocked flags on an io thread, then on the main thread appends a status row, diffs against the
 * old items, notifies the listener and replaces items. Each publish or error emits on
 * refreshSubject, which ends any pipeline still running. The loading flag blocks repeated
 * refreshes and feeds the status code.
 */
package net.galderex.mobile.screens.chat.chats.presenter;

import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;

import com.innahema.collections.query.queriables.Queryable;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.chat.chats.ConversationDiffCallback;
import net.galderex.mobile.screens.chat.chats.model.ContactItem;
import net.galderex.mobile.screens.chat.chats.model.ConversationItem;
import net.galderex.mobile.screens.chat.chats.model.StatusItem;
import net.galderex.mobile.screens.chat.chats.model.UserWrapper;
import net.galderex.mobile.util.DeviceUtils;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import rx.Observable;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.functions.Func0;

public final class ChatsPresenter2 {

    private final QueryProvider queryProvider;

    private final ListUpdateListener listener;

    private final BlockChecker blockChecker;

    /**
     * Raw list of UserWrapper, ContactItem and ConversationItem rows ending with a StatusItem. It
     * is replaced on the main thread in publishItems but read inside io-thread stages.
     */
    private List items;

    /**
     * Written by callers and by the io stage in finishLoading, and read in publishItems on the
     * main thread.
     */
    private volatile boolean loading;

    /**
     * Every pipeline started by subscribe uses takeUntil on this subject, so a single emission
     * completes all of them.
     */
    private Subject<Void, Void> refreshSubject = PublishSubject.create();

    public ChatsPresenter2(QueryProvider queryProvider,
                           ListUpdateListener listener,
                           BlockChecker blockChecker) {
        this.queryProvider = queryProvider;
        this.listener = listener;
        this.blockChecker = blockChecker;
        items = new ArrayList();
    }

    public final void search(List<UserWrapper> wrappers,
                             String query) {
        subscribe(Observable.just((List) wrappers)
                      .flatMap(searchItems(query)));
    }

    /**
     * Starts from the incoming wrappers, puts cached ConversationItems in front, and appends
     * cached ContactItems whose user id is not among the wrappers, but only for a valid query. For
     * example, wrappers for users a and b with cached contacts b and c give [conversations, a, b,
     * c]. The incoming list is changed in place, so it must be mutable.
     */
    private Func1<List, Observable<List>> searchItems(String query) {
        return contacts -> {
            // The nested ofType passes produce a fresh list, so pruning it leaves items untouched.
            List pinnedContacts
                    = Queryable.from(Queryable.from(items)
                                              .ofType(ContactItem.class)
                                              .toList())
                               .ofType(ContactItem.class)
                               .toList();

            Queryable.from(
                    Queryable.from((List<Object>) contacts)
                             .ofType(UserWrapper.class)
                             .toList())
                     .map(ChatsPresenter2::extractUserId)
                     .forEachR(userId -> removeContactById(pinnedContacts, userId));

            List pinnedConversations = Queryable.from(items).ofType(ConversationItem.class).toList();
            if (!pinnedConversations.isEmpty()) {
                contacts.addAll(0, pinnedConversations);
            }

            if (pinnedContacts.size() > 0 && isValidQuery(query)) {
                contacts.addAll(pinnedContacts);
            }

            return Observable.just(contacts);
        };
    }

    /**
     * Removes only the first match. Every row's userId must be non-null, because equals is called
     * on it.
     */
    private static void removeContactById(List contacts, String userId) {
        ContactItem fetchedContact = (ContactItem) Queryable.from(contacts)
                                              .firstOrDefault(contact -> ((ContactItem) contact).userId.equals(userId));
        if (fetchedContact != null) {
            contacts.remove(fetchedContact);
        }
    }

    private static String extractUserId(UserWrapper userWrapper) {
        return userWrapper.user.getUserId();
    }

    /**
     * Keeps only incoming contacts whose user id is not already shown by a cached wrapper. It
     * appends them after the cached wrappers and conversations, which drops old ContactItems and
     * the StatusItem, and clears loading before publishing.
     */
    public final void updateContacts(List items) {
        subscribe(
                Observable.just(items)
                 .flatMap(filterNewContacts())
                 .flatMap(mergeWithPinned())
                 .doOnNext(each -> finishLoading(each)));
    }

    private void finishLoading(List cachedItems) {
        this.loading = false;
    }

    private Func1<List, Observable<List>> mergeWithPinned() {
        return newItems -> {
            List cachedConversations = Queryable.from(items)
                                                .filter(ChatsPresenter2::isConversationOrUser)
                                                .toList();
            if (newItems.size() > 0) {
                cachedConversations.addAll(newItems);
            }
            return Observable.just(cachedConversations);
        };
    }

    private static boolean isConversationOrUser(Object input) {
        return input instanceof UserWrapper || input instanceof ConversationItem;
    }

    /**
     * Collects the user ids of cached wrappers, then filters the incoming list against them. Every
     * incoming element must be a ContactItem.
     */
    private Func1<List, Observable<List>> filterNewContacts() {
        return contacts ->
                Observable.from((List<Object>) items)
                 .filter((Func1<Object, Boolean>) ChatsPresenter2::isUserWrapper)
                 .map(ChatsPresenter2::toUserId)
                 .toList()
                 .flatMap(ids -> newIdsOnly(contacts, ids));
    }

    private static Observable newIdsOnly(List newContacts, Object existingIds) {
        return Observable.from((List<Object>) newContacts)
                .filter(contact -> !((List) existingIds).contains(((ContactItem) contact).userId))
                .toList();
    }

    private static String toUserId(Object input) {
        return (((UserWrapper) input).user.getUserId());
    }

    private static boolean isUserWrapper(Object input) {
        return input instanceof UserWrapper;
    }

    /**
     * Ignored while loading. Otherwise it sets the flag and republishes the current items, so the
     * status row reports loading (unless the network is down) until onLoadingChanged or
     * updateContacts clears the flag.
     */
    public final void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        // defer reads items when the pipeline subscribes, on the io thread, rather than when
        // refresh is called.
        subscribe(Observable.defer((Func0<Observable<List>>) this::cachedItems));
    }

    private Observable cachedItems() {
        return Observable.just(items);
    }

    /**
     * Clears loading first, so unlike refresh it always republishes, and the status reflects the
     * network, the query and the results.
     */
    public final void reload() {
        loading = false;
        subscribe(Observable.defer((Func0<Observable<List>>) this::cachedItemsSnapshot));
    }

    private Observable cachedItemsSnapshot() {
        return Observable.just(items);
    }

    /**
     * Counts characters after trimming: "  ab " has length 2 and fails, "abc" passes, and null
     * fails.
     */
    public static boolean isValidQuery(String query) {
        return query != null && query.trim().length() >= 3;
    }

    /**
     * Only the change to false does anything. It clears the flag, republishes items, then emits on
     * refreshSubject, which ends any pipeline that has not yet delivered.
     */
    public final void onLoadingChanged(boolean loading) {
        if (!loading) {
            this.loading = false;
            subscribe(Observable.defer((Func0<Observable<List>>) this::pendingItems));
            refreshSubject.onNext(null);
        }
    }

    private Observable pendingItems() {
        return Observable.just(items);
    }

    public final void setAllSelected(boolean selected) {
        // Republishes copies of the contact rows that carry the new flag; items keeps the old
        // rows, so the diff finds the change and the rows are rebound.
        subscribe(Observable.defer((Func0<Observable<List>>) () -> allItems(selected)));
    }

    /**
     * Builds a new list with a fresh ContactItem for each contact carrying the given flag; all
     * other rows stay as the same objects.
     */
    private Observable allItems(boolean selected) {
        return Observable.just(Queryable.from((List<Object>) items)
                 .map(input -> input instanceof ContactItem ? new ContactItem(((ContactItem) input).userId,
                         ((ContactItem) input).nickname, ((ContactItem) input).blocked, selected) : input)
                 .toList());
    }

    /**
     * takeUntil comes first so that one emission ends the whole chain. Blocked flags are written
     * on io before observeOn hands the list to the main thread.
     */
    private void subscribe(Observable<List> action) {
        action.takeUntil(refreshSubject)
              .doOnNext(each -> updateAllBlockedStatus(each))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(this::publishItems, this::handleError);
    }

    private void updateAllBlockedStatus(List each) {
        Queryable.from(each)
                 .ofType(ContactItem.class)
                 .forEachR(each1 -> updateBlockedStatus(each1));
    }

    private void updateBlockedStatus(Object each) {
        final ContactItem input = (ContactItem) each;
        // Mutates the row object in place, so the same object already held in items changes as
        // well.
        input.blocked = blockChecker.isBlocked(input.userId);

    }

    /**
     * Copies the list so that removing and adding the status row leaves the emitted list alone.
     */
    private void publishItems(List newItems) {
        final List result = new ArrayList(newItems);

        // status codes: 0 - loading, 1 - no network, 2 - nothing found, 3 - query too short, 4 - normal
        final int state;
        // Priority order is no network, then loading, short query, nothing displayable, and
        // finally normal. For example, with the network up, not loading, query "hello" and only a
        // StatusItem left, the state is 2.
        if (!DeviceUtils.isNetworkAvailable(AssistantApp.getContext())) {
            state = 1;
        } else if (loading) {
            state = 0;
        } else if (!isValidQuery(queryProvider.getQuery())) {
            state = 3;
        } else if (Queryable.from(result)
                            .filter(ChatsPresenter2::isDisplayable)
                            .toList()
                            .isEmpty()) {
            state = 2;
        } else {
            state = 4;
        }

        // Replaces the StatusItem carried over from items rather than adding a second one, so the
        // list keeps a single trailing status row.
        if (!result.isEmpty() && result.get(result.size() - 1) instanceof StatusItem) {
            result.remove(result.size() - 1);
            result.add(new StatusItem(state));
        } else {
            result.add(new StatusItem(state));
        }

        // The diff runs on the main thread over copies of the old and new lists.
        final Pair pair = new Pair<>(
                result,
                DiffUtil.calculateDiff(new ConversationDiffCallback(new ArrayList<>(items), new ArrayList<>(result)))
        );

        listener.onUpdate((List) pair.first, (DiffUtil.DiffResult) pair.second);

        // items is replaced only after the listener has received the new list and its diff.
        items = (List) pair.first;

        // Ends this pipeline and any others still running, so a late emission from an earlier call
        // cannot overwrite this list.
        refreshSubject.onNext(null);
    }

    private static boolean isDisplayable(Object input) {
        return input instanceof UserWrapper || input instanceof ContactItem
                || input instanceof ConversationItem;
    }

    /**
     * Logs the error and emits on refreshSubject; items stays unchanged.
     */
    private void handleError(Throwable t) {
        Timber.e(t);
        this.refreshSubject.onNext(null);
    }
}
