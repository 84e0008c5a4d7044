/*
 * Shows a clan's profile as one scrolling list: a header cell for the clan, then a search row,
 * then the clan's members. onViewCreated sets up the cell adapter, stores the clan id from the
 * arguments on the presenter and asks it to load. The presenter then calls back into showProgress,
 * hideProgress, showError or showClan. The listener classes in this package hold this fragment and
 * route cell taps back into its package-private methods, which open the clan screen, a member's
 * profile or member search. A scroll listener reads layoutManager and header so the sticky header
 * appears only after the first cell leaves view.
 */
package net.galderex.mobile.screens.chat.profile.clan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.innahema.collections.query.queriables.Queryable;

import java.util.List;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.chat.profile.clan.cell.ChatClanProfileCell;
import net.galderex.mobile.screens.chat.profile.clan.cell.ChatClanProfileMemberCell;
import net.galderex.mobile.screens.chat.profile.clan.cell.ChatClanSearchCell;
import net.galderex.mobile.screens.chat.profile.clan.entity.ChatClanProfileEntity;
import net.galderex.mobile.screens.chat.profile.clan.entity.ClanSearchInfo;
import net.galderex.mobile.screens.chat.profile.clan.entity.MemberWrapper;
import net.galderex.mobile.screens.chat.profile.user.ChatUserProfileFragment;
import net.galderex.mobile.screens.chat.search.ClanMemberSearchFragment;
import net.galderex.mobile.screens.chat.search.bundle.ClanMemberSearchBundle;
import net.galderex.mobile.screens.clan.ClanFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.DividerItemDecoration;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ResourceMapper;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clan.ClanMember;

@PresenterBinding(ChatClanProfilePresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_chat_clan_profile)
public class ChatClanProfileFragment extends BaseFragment<ChatClanProfilePresenter> implements ChatClanProfileView {

    @BindView(R.id.clan_profile_items)
    RecyclerView clanProfileItems;
    @BindView(R.id.header)
    View header;
    @BindView(R.id.clan_member_count)
    TextView memberCountView;
    @BindView(R.id.loading)
    LoadingLayout loading;
    /**
     * Package-private so ClanProfileScrollListener can ask it for the first visible position; it
     * is set here before that listener is added.
     */
    LinearLayoutManager layoutManager;

    private io.meldavo.celladapter.CellAdapter adapter;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * onViewCreated reads the clan id back under the same "KEY_CLAN_ID" key.
     */
    public static Bundle createArguments(long clanId, String title) {
        Bundle arguments = new Bundle();
        arguments.putLong("KEY_CLAN_ID", clanId);
        arguments.putString("KEY_TITLE", title);
        return arguments;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Hidden until the list is scrolled; from then on the scroll listener toggles it.
        header.setVisibility(View.GONE);
        adapter = new io.meldavo.celladapter.CellAdapter();
        // Each item class maps to one cell type, so an item's class decides both its row layout
        // and which listener receives its clicks.
        adapter.registerCell(ChatClanProfileEntity.class, ChatClanProfileCell.class, new ClanHeaderActionListener(this));
        adapter.registerCell(ClanSearchInfo.class, ChatClanSearchCell.class, new ClanSearchClickListener(this));
        adapter.registerCell(MemberWrapper.class, ChatClanProfileMemberCell.class, new ClanMemberClickListener(this));
        layoutManager = new LinearLayoutManager(getContext());
        clanProfileItems.setLayoutManager(layoutManager);
        clanProfileItems.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.selector_list_chats_divider)));
        clanProfileItems.setHasFixedSize(true);
        clanProfileItems.setAdapter(adapter);
        scrollListener = new ClanProfileScrollListener(this);
        clanProfileItems.addOnScrollListener(scrollListener);
        // The id must be stored before loadClan, because the presenter's requests read it.
        presenterDelegate.getPresenter().setClanData(getArguments().getLong("KEY_CLAN_ID"));
        presenterDelegate.getPresenter().loadClan();
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener, which reaches into header and layoutManager, before the view is
        // torn down.
        clanProfileItems.removeOnScrollListener(scrollListener);
        super.onDestroyView();
    }

    @Override
    public final void showClan(ChatClanProfileEntity entity) {
        // Returns early when items are already present, so a second successful load, for example
        // after reloadClan, does not add the header and members twice.
        if (!adapter.getItems().isEmpty()) {
            return;
        }
        final Clan clan = entity.clan;
        ActionBarController actionBarManager = (ActionBarController) getActivity();
        actionBarManager.useDefaultCustomView();
        getResources().getColor(R.color.default_color);
        // The title is the clan's formatted tag, then a space, then the clan name tinted with
        // default_color.
        SpannableStringBuilder clanWithRegion = (SpannableStringBuilder) FormatUtils.formatClanTypefaceTag(getContext(), clan);
        SpannableStringBuilder spanName = new SpannableStringBuilder(clan.getName());
        spanName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.default_color)), 0, spanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBarManager.setActionBarTitle(clanWithRegion.append(" ").append(spanName));
        actionBarManager.setActionBarSubtitle(clan.getMembersCount() + " " + getResources().getString(R.string.status_online).toLowerCase());
        // Order matters: the header entity sits at position 0, the search row at 1 and members
        // from 2 on. The scroll listener's check for a position above 0 depends on the header
        // being first.
        adapter.addItem(entity);
        List<MemberWrapper> memberList = Queryable.from(entity.clan.getMemberList())
                .map(ChatClanProfileFragment::toMemberWrapper)
                .sort()
                .toList();
        // Example: 30 members give 32 adapter items (header, search row and 30 members) and a
        // count label ending in "(30)".
        int count = memberList.size();
        adapter.addItem(new ClanSearchInfo(count));
        adapter.addItems(memberList);
        memberCountView.setText(getResources().getString(R.string.timeline_clan_members) + " (" + count + ")");
        adapter.notifyDataSetChanged();
    }

    /**
     * The numeric account id is stored in the wrapper as a string.
     */
    private static MemberWrapper toMemberWrapper(ClanMember clanMember) {
        return new MemberWrapper(
                String.valueOf(clanMember.getAccountId()),
                clanMember.getAccountName(),
                clanMember.getRole(),
                clanMember.getRoleI18n()
        );
    }

    @OnClick(R.id.search_member)
    void onSearchClick() {
        // ofType drops the header and search-row items and keeps only members; before showClan has
        // run, this list is empty.
        List<MemberWrapper> members = Queryable.from(this.adapter.getItems())
                .ofType(MemberWrapper.class)
                .toList();
        ClanMemberSearchBundle data = new ClanMemberSearchBundle(members);
        getRouter().showScreen(
                Screen.ACTION_CLAN_MEMBER_SEARCH,
                ClanMemberSearchFragment.createArguments(data)
        );
    }

    @Override
    public final void showProgress() {
        // Each of the three state methods hides the sticky header.
        header.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        loading.showLoading();
    }

    @Override
    public final void hideProgress() {
        header.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, keeps the loading view's space in the layout.
        loading.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void showError() {
        header.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        loading.showContent();
        // showContent runs first, then the error state is laid over it. Its retry action is
        // reloadClan, which reruns the whole load.
        loading.showErrorState(
                R.drawable.ic_alert,
                ResourceMapper.getLoadingErrorRes((Throwable) null),
                ResourceMapper.getLoadingErrorMsgRes((Throwable) null),
                this::reloadClan
        );
    }

    private void reloadClan() {
        presenterDelegate.getPresenter().loadClan();
    }

    /**
     * The id comes from the presenter, where setClanData stored it, not from the arguments.
     */
    void openClanScreen() {
        getRouter().showScreen(
                Screen.ACTION_CLAN,
                ClanFragment.createArgs(presenterDelegate.getPresenter().getClanId())
        );
    }

    /**
     * The wrapper's status and userName fields are passed as the user profile's arguments.
     */
    void openMemberProfile(MemberWrapper member) {
        getRouter().showScreen(
                Screen.ACTION_CHAT_USER_PROFILE,
                ChatUserProfileFragment.newArguments(member.status, member.userName)
        );
    }
}
