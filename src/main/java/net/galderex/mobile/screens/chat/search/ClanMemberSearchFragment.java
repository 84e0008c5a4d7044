/*
 * Lists the clan members passed in the fragment arguments and filters them through a search view
 * in the action bar. onViewCreated builds the CellAdapter, gives the full list to the presenter
 * and shows it. onCreateOptionsMenu feeds search query changes through SearchQueryFunction into
 * SearchTextListener. showMembers switches between the list and the empty text, and applies a
 * DiffUtil diff against the adapter's current items. The subscription container is created with
 * each view, cleared when the menu is rebuilt and unsubscribed when the view is destroyed.
 */
package net.galderex.mobile.screens.chat.search;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;

import java.util.List;

import logging.core.ErrorLogger;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.chat.profile.clan.cell.ChatClanProfileMemberCell;
import net.galderex.mobile.screens.chat.profile.clan.entity.MemberWrapper;
import net.galderex.mobile.screens.chat.profile.user.ChatUserProfileFragment;
import net.galderex.mobile.screens.chat.search.bundle.ClanMemberSearchBundle;
import net.galderex.mobile.uicomponents.DividerItemDecoration;
import io.meldavo.celladapter.CellAdapter;

import ru.fennevex.mobile.R;

import rx.subscriptions.CompositeSubscription;

@ScreenTitle(layoutResId = R.layout.fragment_chat_clan_member_search)
@PresenterBinding(value = ClanMemberSearchPresenter.class)
public class ClanMemberSearchFragment extends BaseFragment<ClanMemberSearchPresenter> implements ClanMemberSearchView {

    @BindView(R.id.clan_member_list)
    RecyclerView clanMemberList;
    @BindView(R.id.empty_text)
    TextView emptyState;

    SearchView searchView;

    private CompositeSubscription subscriptions;
    private CellAdapter adapter;

    // Opens the chat profile of the selected clan member
    static void openMemberProfile(ClanMemberSearchFragment fragment, MemberWrapper wrapper) {
        fragment.getRouter().showScreen(Screen.ACTION_CHAT_USER_PROFILE,
                ChatUserProfileFragment.newArguments(wrapper.status, wrapper.userName));
    }

    /**
     * The key used here must match the one read in onViewCreated.
     */
    public static Bundle createArguments(ClanMemberSearchBundle bundle) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("clan_members_bundle", bundle);
        return arguments;
    }

    public static ClanMemberSearchFragment newInstance(Bundle bundle) {
        ClanMemberSearchFragment fragment = new ClanMemberSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            ((ActionBarController) activity).useDefaultCustomView();
            ((ActionBarController) activity).setActionBarTitle("");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh container is needed because the previous one is unsubscribed in onDestroyView
        // and cannot accept new subscriptions.
        subscriptions = new CompositeSubscription();

        adapter = new CellAdapter();
        // The click listener is bound to this fragment, so cell taps can reach openMemberProfile.
        adapter.registerCell(MemberWrapper.class, ChatClanProfileMemberCell.class, new ClanMemberCellClickListener(this));
        clanMemberList.setLayoutManager(new LinearLayoutManager(getContext()));
        clanMemberList.addItemDecoration(new DividerItemDecoration(
                getResources().getDrawable(R.drawable.selector_list_chats_divider)));
        clanMemberList.setAdapter(adapter);

        ClanMemberSearchPresenter presenter = presenterDelegate.getPresenter();
        // This expects arguments built with createArguments and carrying a ClanMemberSearchBundle
        // under the same key.
        ClanMemberSearchBundle accountsBundle = getArguments()
                .getParcelable("clan_members_bundle");
        List<MemberWrapper> allMembers = accountsBundle.members;
        // The presenter receives the complete list before anything is shown. The first display
        // then goes through the presenter's view.
        presenter.setMemberList(allMembers);
        presenter.getView().showMembers(allMembers);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (subscriptions.hasSubscriptions()) {
            // clear() unsubscribes the old listeners but keeps the container usable, so the add
            // below still works. unsubscribe() would make later adds be unsubscribed immediately.
            subscriptions.clear(); // Clear all SearchView Listeners from previous onCreateOptionsMenu()
        }

        inflater.inflate(R.menu.menu_search_chats, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        final View searchCloseButton = searchView.findViewById(R.id.search_close_btn);
        searchCloseButton.setOnClickListener(CloseButtonListener.create(this));

        // Subscribe to changes in SearchView
        subscriptions.add(RxSearchView.queryTextChanges(searchView)
                .map(SearchQueryFunction.create())
                .subscribe(new SearchTextListener(this), ErrorLogger.create()));

        // The simulated tap expands the search view as soon as the menu is created.
        searchView.findViewById(R.id.search_button).performClick(); // open SearchView
    }

    @Override
    public void onDestroyView() {
        // After this call the container cannot be reused, which is why onViewCreated creates a new
        // one.
        if (subscriptions.hasSubscriptions() && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public final void showMembers(List<MemberWrapper> clanMembers) {
        // An empty result leaves the adapter's items untouched, so the next non-empty result is
        // diffed against the last list that was shown.
        if (clanMembers.isEmpty()) {
            clanMemberList.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        } else {
            clanMemberList.setVisibility(View.VISIBLE);
            emptyState.setVisibility(View.GONE);
            // The diff is computed against the old items before setItems replaces them, then
            // dispatched so the RecyclerView animates only the rows that changed.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ClanMemberDiffCallback((List) adapter.getItems(), clanMembers));
            adapter.setItems(clanMembers);
            diffResult.dispatchUpdatesTo(adapter);
        }
    }
}
