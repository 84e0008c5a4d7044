/*
 * Members tab of the clan screen. It takes the member map of the loaded clan, fetches every
 * member's total wins and battles in one request, and lists the members through
 * ClanMembersAdapter. onClanChanged allows cached statistics, while onVisible and updateData force
 * a fresh fetch. Success goes to MembersLoadedAction and failure to EmptyMembersAction, and both
 * are given the clan and the context. Error display and adapter attachment are posted as runnables
 * rather than done inline.
 */
package net.galderex.mobile.screens.clan;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.Clan;

public class ClanMembersFragment extends BaseClanFragment implements DataUpdatable {

    ListView membershipList;
    LoadingLayout loadingLayout;
    Integer sortMode, sortDirection;

    public static ClanMembersFragment newInstance(final long clanId) {
        ClanMembersFragment f = new ClanMembersFragment();
        f.setArguments(newArguments(clanId));
        return f;
    }

    @Override
    protected final void onPrepare() {
        // The loading indicator stays up until onClanChanged switches to the content view.
        loadingLayout.showLoading();
    }

    @Override
    protected final void onClanChanged() {
        loadingLayout.showContent();
        // false lets the statistics request use the cache.
        loadMembers(false);
    }

    @Override
    public final void showError(final Throwable e) {
        postRunnable(new ErrorRunnable(this, e));
    }

    private void loadMembers(final boolean refresh) {
        Clan clan = getClan();
        FragmentActivity activity = getActivity();
        // Nothing loads without an activity or when the clan has no member map.
        if(activity!=null && clan.getMembers() != null) {
            loadAccounts(clan, activity, refresh);
        }
    }

    private void loadAccounts(final Clan clan, final Context activity, final boolean refresh) {
        // The member account ids are the keys of the clan's member map.
        List<Long> accounts = new ArrayList<Long>(clan.getMembers().keySet());
        addSubscription(ApiBuilder.fromContext(AssistantApp.getContext())
                        .language(LanguageUtils.getCurrentLanguage())
                        .fields(Arrays.asList("statistics.all.wins", "statistics.all.battles"))
                        .cache(!refresh)
                        .logger(new ApiExceptionLogger())
                        .asPlayer()
                        .retrieveAccount(accounts)
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MembersLoadedAction(ClanMembersFragment.this, clan, activity),
                                new EmptyMembersAction(ClanMembersFragment.this, clan, activity)));
    }

    @Override
    public final void initViews(final ViewGroup layout) {
        membershipList = (ListView) layout.findViewById(R.id.membership);
        loadingLayout = (LoadingLayout) layout.findViewById(R.id.loading);
    }

    @Override
    public final void onVisible() {
        super.onVisible();
        updateData();
    }

    @Override
    public void updateData() {
        if (isAdded()) {
            loadMembers(true);
        }
    }

    static void showLoadError(final ClanMembersFragment fragment, final Throwable e) {
        fragment.loadingLayout.showException(e, true, null);
    }

    static void showMembers(final ClanMembersFragment fragment, final Clan clan, final Map map, final Context context) {
        // The adapter is given the member values, the statistics map and the current account id,
        // and it is attached through a posted runnable.
        ClanMembersAdapter membersAdapter = new ClanMembersAdapter(context, new ArrayList<>(clan.getMembers().values()), map,
                fragment.presenterDelegate.getPresenter().getAccount().accountId);
        membersAdapter.clickListener = new MemberClickListener(fragment, membersAdapter);
        fragment.postRunnable(new AdapterAttachRunnable(fragment, membersAdapter));
    }

    @Override
    public final int getContentViewId() {
        return R.id.membership;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_clan_membership;
    }
}
