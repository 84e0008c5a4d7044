/*
 * Shows the chat list screen: a RecyclerView fed by a cell adapter that maps each model class to a
 * cell, plus a search field in the options menu. A ChatsPresenter2 loader builds the list and
 * hands back the new items with a DiffUtil result. applyDiff puts the items into the adapter and
 * sends the updates through AdapterUpdateCallback. The presenter reports results through the
 * ChatsView callbacks, which all pass straight to the loader. Typed search text feeds two streams:
 * an immediate local filter and a debounced remote player search that runs only while the network
 * is available.
 */
package net.galderex.mobile.screens.chat.chats;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.badoo.mobile.util.WeakHandler;
import com.innahema.collections.query.queriables.Queryable;
import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;
import com.jakewharton.rxbinding.support.v7.widget.SearchViewQueryTextEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.chat.chats.cell.ChatClanCell;
import net.galderex.mobile.screens.chat.chats.cell.ChatUserCell;
import net.galderex.mobile.screens.chat.chats.cell.InfoItemCell;
import net.galderex.mobile.screens.chat.chats.cell.PlayersItemCell;
import net.galderex.mobile.screens.chat.chats.model.ContactItem;
import net.galderex.mobile.screens.chat.chats.model.ConversationItem;
import net.galderex.mobile.screens.chat.chats.model.StatusItem;
import net.galderex.mobile.screens.chat.chats.model.UserWrapper;
import net.galderex.mobile.screens.chat.chats.presenter.ChatsPresenter2;
import net.galderex.mobile.screens.chat.messages.Messages121Fragment;
import net.galderex.mobile.screens.chat.messages.MessagesMucFragment;
import net.galderex.mobile.chat.xmpp.XmppConnectionObserver;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.uicomponents.DividerItemDecoration;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.SuperscriptHelper;

import ru.fennevex.mobile.R;

import rx.Observable;
import timber.log.Timber;

@PresenterBinding(ChatsPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_chats)
public class ChatsFragment extends BaseFragment<ChatsPresenter> implements XmppConnectionObserver, ChatsView {

    /**
     * Bound by ChatsFragment_ViewBinding from R.id.chats_view and set back to null on unbind.
     */
    @BindView(R.id.chats_view) RecyclerView chatView;
    private SearchView searchView;
    private io.meldavo.celladapter.CellAdapter cellAdapter;
    private rx.i.CompositeSubscription searchSubscriptions;
    /**
     * Set after the first applied diff so the list size is logged once per fragment instance; it
     * is not reset when the view is recreated.
     */
    private boolean hasScheduledRefresh;
    /**
     * Created in onViewCreated with three callbacks: read the query, apply a diff, and check a
     * buddy name against the presenter. The ChatsView callbacks below feed it data.
     */
    private ChatsPresenter2 conversationLoader;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, so searchView and the search streams
        // would not exist.
        setHasOptionsMenu(true);

        FragmentActivity activity = getActivity();
        // The title is set only when the host activity controls the action bar; any other host
        // gets no custom title.
        if (activity instanceof ActionBarController) {
            ActionBarController controller = (ActionBarController) activity;
            controller.useDefaultCustomView();
            controller.setActionBarTitle(SuperscriptHelper.formatSuperscript(getActivity().getString(R.string.menu_chats), getString(R.string.beta)));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Development-only button that stops the chat service; hidden by default
        final View stopButton = view.findViewById(R.id.dev_service_stop);
        stopButton.setVisibility(View.GONE);
        stopButton.setOnClickListener(this::onStopServiceClicked);

        // The subscription container and the adapter are created per view. They must exist before
        // onCreateOptionsMenu runs, because that method touches searchSubscriptions directly.
        searchSubscriptions = new rx.i.CompositeSubscription();
        cellAdapter = new io.meldavo.celladapter.CellAdapter();
        // The adapter picks the cell by item class, so one list can mix users, group
        // conversations, remote contacts and status rows. Status rows get no click handler.
        cellAdapter.registerCell(UserWrapper.class, ChatUserCell.class, new ChatUserClickListener(this));
        cellAdapter.registerCell(ConversationItem.class, ChatClanCell.class, new ChatClanClickListener(this));
        cellAdapter.registerCell(ContactItem.class, PlayersItemCell.class, new PlayersItemClickListener(this));
        cellAdapter.registerCell(StatusItem.class, InfoItemCell.class);

        chatView.setLayoutManager(new LinearLayoutManager(getContext()));
        chatView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.selector_list_chats_divider)));
        chatView.setAdapter(cellAdapter);

        // The callback reads the adapter in its constructor, so setAdapter must come first. The
        // loader lambda captures this one instance for the life of the view.
        final AdapterUpdateCallback updateCallback = new AdapterUpdateCallback(chatView);
        conversationLoader = new ChatsPresenter2(this::getSearchQuery,
                (items, result) -> applyDiff(updateCallback, items, result), this::isUserBlocked2);
    }

    private void onStopServiceClicked(View view) {
        presenterDelegate.getPresenter().stop();
    }

    private String getSearchQuery() {
        // searchView exists only after onCreateOptionsMenu, so the loader must not query before
        // the menu is built.
        return searchView.getQuery().toString();
    }

    private void applyDiff(final AdapterUpdateCallback updateCallback, final List<Object> items, final DiffUtil.DiffResult result) {
        // Items are replaced before the updates are dispatched so the adapter's notifications
        // describe the new list.
        cellAdapter.setItems(items);
        result.dispatchUpdatesTo(updateCallback);

        // Track the list size once, shortly after the first update
        if (!hasScheduledRefresh) {
            // WeakHandler runs trackListSize 500 ms later. The flag is set right away, so diffs
            // arriving within that delay schedule no second run.
            new WeakHandler().postDelayed(this::trackListSize, 500L);
            hasScheduledRefresh = true;
        }
    }

    private boolean isUserBlocked2(String buddyName) {
        // Delegates to the presenter, which answers from the stored account's chat settings.
        return presenterDelegate.getPresenter().isUserBlocked(buddyName);
    }

    private void trackListSize() {
        // Info items are not counted
        final List<Object> items = Queryable.from(cellAdapter.getItems()).filter(o -> isNotInfoItem(o)).toList();
        AnalyticsBroadcaster.getInstance().logEventValue("chat", "list", items.size());
    }

    private static boolean isNotInfoItem(Object o) {
        return !(o instanceof StatusItem);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connection observer is registered on start and unregistered in onStop, so it is
        // active only while the fragment is started.
        presenterDelegate.getPresenter().registerObserveConnection(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the conversation list from the database through the presenter.
        presenterDelegate.getPresenter().updateViewConversationList();
    }

    @Override
    public void onStop() {
        presenterDelegate.getPresenter().unregisterObserveConnection();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // A fresh container is made in onViewCreated, so unsubscribing this one permanently does
        // not affect the next view.
        if (searchSubscriptions.hasSubscriptions() && !searchSubscriptions.isUnsubscribed()) {
            searchSubscriptions.unsubscribe();
        }

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // clear, unlike unsubscribe, leaves the container able to accept the new menu's
        // subscriptions when the menu is rebuilt.
        if (searchSubscriptions.hasSubscriptions()) { // Clear old subscriptions
            searchSubscriptions.clear();
        }

        inflater.inflate(R.menu.menu_search_chats, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // The two streams below share one query-change source through share(). skip(1) drops the
        // event RxSearchView emits with the current text on subscription, so only real edits
        // filter or search.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnSearchClickListener(ChatsFragment::trackSearchOpened);
        // Replaces the SearchView's own close handling with onSearchCloseClicked.
        searchView.findViewById(R.id.search_close_btn).setOnClickListener(this::onSearchCloseClicked);

        /* Chain search listeners */
        final Observable<CharSequence> throttledObservable = RxSearchView.queryTextChangeEvents(searchView)
                .map(SearchViewQueryTextEvent::queryText)
                .skip(1)
                .share();
        // Local search with each text change event
        searchSubscriptions.add(throttledObservable
                .doOnNext(this::onSearchTextValid)
                .subscribe(this::filterConversations, Timber::e));
        // Global search with delay if network available
        searchSubscriptions.add(throttledObservable
                .debounce(500L, TimeUnit.MILLISECONDS)
                .filter(this::isNetworkAvailable)
                .subscribe(this::searchAccounts, Timber::e));

    }

    private static void trackSearchOpened(View view) {
        AnalyticsBroadcaster.getInstance().logScreen("chat_search");
    }

    private void onSearchCloseClicked(View view) {
        // An empty query makes the close button collapse the search view; a non-empty one is only
        // cleared, without submitting.
        if (TextUtils.isEmpty(searchView.getQuery())) {
            if (searchView != null) {
                searchView.onActionViewCollapsed();
            }
        } else {
            searchView.setQuery(null, false);
        }
    }

    private void onSearchTextValid(CharSequence text) {
        // The loader refresh runs only for queries ChatsPresenter2 accepts; the local filter still
        // runs on every change.
        if (ChatsPresenter2.isValidQuery(text.toString())) {
            conversationLoader.refresh();
        }
    }

    private void filterConversations(CharSequence text) {
        // The presenter ignores text equal to the last filter, so repeated events cause no reload.
        presenterDelegate.getPresenter().filter(text.toString());
    }

    /**
     * Returns a Boolean so it can serve as an Rx filter predicate; the result depends only on
     * current device connectivity.
     */
    private Boolean isNetworkAvailable(CharSequence text) {
        return DeviceUtils.isNetworkAvailable(getContext());
    }

    private void searchAccounts(CharSequence text) {
        // Valid queries trigger a remote player search; any other text makes the loader reload
        // instead.
        if (ChatsPresenter2.isValidQuery(text.toString())) {
            presenterDelegate.getPresenter().search(text.toString());
        } else {
            conversationLoader.reload();
        }
    }

    /* View callbacks */

    @Override
    public final void showSearchResults(List<UserWrapper> conversations, String query) {
        Timber.i("conversation list updated", new Object[0]);
        // The query passed along is the one the presenter used to build this list.
        conversationLoader.search(conversations, query);
    }

    @Override
    public final void showContacts(List<ContactItem> contacts) {
        conversationLoader.updateContacts(contacts);
    }

    @Override
    public final void showLoading(boolean visible) {
        // The flag comes from NetworkStateReceiver and is true when the network is available.
        conversationLoader.onLoadingChanged(visible);
    }

    @Override
    public final void showRefreshing(boolean visible) {
        // The flag comes from the presenter's XMPP authentication stream.
        conversationLoader.setAllSelected(visible);
    }

    void openConversation(String conversationId) {
        // One-to-one conversations are opened by their string chat key.
        getRouter().showScreen(Screen.ACTION_121_CONVERSATION, Messages121Fragment.newArguments(conversationId));
    }

    void openMucConversation(long conversationId) {
        // Group conversations are opened by their numeric conversation id.
        getRouter().showScreen(Screen.ACTION_MUC_CONVERSATION, MessagesMucFragment.newArguments(conversationId));
    }

}
