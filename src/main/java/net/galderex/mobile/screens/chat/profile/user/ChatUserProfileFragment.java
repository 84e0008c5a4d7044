/*
 * Displays a chat user's battle statistics, a clan-styled title and the friendship controls, and
 * hands every user action to ChatUserProfilePresenter. onViewCreated passes the id and name from
 * the arguments to the presenter. The presenter then calls back showClanProfile and, through
 * loadUser, drives the progress, error and statistics views. The presenter also picks one of
 * several visibility methods from the stored friendship status, and each method shows one
 * combination of the add, unfriend and request holders. Click handlers arrive through the
 * generated binding.
 */
package net.galderex.mobile.screens.chat.profile.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;
import java.util.Locale;

import net.galderex.mobile.chat.db.contract.WTAChatResource;
import net.galderex.mobile.chat.db.contract.WTAClan;
import net.galderex.mobile.chat.xmpp.XmppConnectionObserver;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.StatisticViewGroup;
import net.galderex.mobile.uicomponents.StatusTextView;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.account.WotAccount;

/**
 * Shows the statistics and the friendship controls of a chat user.
 */
@PresenterBinding(ChatUserProfilePresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_chat_user_profile)
public class ChatUserProfileFragment extends BaseFragment<ChatUserProfilePresenter> implements XmppConnectionObserver, ChatUserProfileView {

    /**
     * Argument keys written by newArguments and read back in onViewCreated; both values are
     * strings, and the account id must be numeric because the presenter parses it as a long.
     */
    private static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    private static final String KEY_TITLE = "KEY_TITLE";

    @BindView(R.id.statistic)
    StatisticViewGroup statisticView;

    @BindView(R.id.loading)
    LoadingLayout loading;

    @BindView(R.id.add_friend)
    View addFriend;
    @BindView(R.id.unfriend)
    View unfriend;
    @BindView(R.id.friend_request_holder)
    View requestHolder;
    @BindView(R.id.send_request_holder)
    View sendRequestHolder;
    @BindView(R.id.received_request_holder)
    View receivedRequestHolder;
    @BindView(R.id.notification_holder)
    View notificationHolder;

    @BindView(R.id.blocked_checkbox)
    CheckBox blocked;
    @BindView(R.id.receive_notifications_checkbox)
    CheckBox receiveNotifications;

    @BindView(R.id.confirm)
    Button confirmBtn;
    @BindView(R.id.decline)
    Button declineBtn;

    @BindView(R.id.add_friend_action)
    TextView addFriendAction;
    @BindView(R.id.unfriend_action)
    TextView unfriendAction;

    /**
     * Custom action bar layout holding the title and status views; it is inflated only when the
     * host activity is an ActionBarController, and showClanProfile writes into it.
     */
    private View actionBarView;

    public static Bundle newArguments(String userId, String playerName) {
        Bundle args = new Bundle();
        args.putString(KEY_ACCOUNT_ID, userId);
        args.putString(KEY_TITLE, playerName);
        return args;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            actionBarView = inflater.inflate(R.layout.actionbar_121_conversation, (ViewGroup) getView(), false);
            ((ActionBarController) activity).setActionBarCustomView(actionBarView);

        }

        // setUserData must come before loadUser, since loadUser and the click handlers use the id
        // and name it stores; it also fills the action bar through showClanProfile.
        final String userId = getArguments().getString(KEY_ACCOUNT_ID);
        final String playerName = getArguments().getString(KEY_TITLE);

        presenterDelegate.getPresenter().setUserData(userId, playerName);

        // The statistics stay hidden until showAccountProfile or hideProgress makes them visible.
        statisticView.setVisibility(View.INVISIBLE);

        presenterDelegate.getPresenter().loadUser();
    }

    /**
     * Registers this fragment as the connection observer while it is started; onStop removes it
     * before its own super call.
     */
    @Override
    public void onStart() {
        super.onStart();

        presenterDelegate.getPresenter().registerObserveConnection(this);
    }

    @Override
    public void onStop() {

        presenterDelegate.getPresenter().unregisterObserveConnection();

        super.onStop();
    }

    /**
     * Fills the four statistic tiles from the account's overall battle totals and tints the clan
     * emblem when a clan is known. Example: 200 battles, 300000 damage and 110 wins give an
     * average damage of 1500 and a win rate of 55.00%.
     */
    @Override
    public final void showAccountProfile(WotAccount account, WTAClan clan) {
        this.statisticView.setVisibility(View.VISIBLE);
        StatisticViewGroup statisticView = this.statisticView;
        BattleModeStatistic allStatistic = account.getStatistics().getAllStatistic();
        int battles = allStatistic.getBattles();
        float averageDamage = 0.0F;
        float averageXp;
        float winRate;
        // With zero battles the averages stay 0 instead of computing 0/0, which in float
        // arithmetic yields NaN and would be formatted as such.
        if (battles != 0) {
            float damageDealt = allStatistic.getDamageDealt();
            float battleCount = battles;
            averageDamage = damageDealt / battleCount;
            averageXp = allStatistic.getXp() / battleCount;
            winRate = allStatistic.getWins() * 100.0F / battleCount;
        } else {
            winRate = 0.0F;
            averageXp = 0.0F;
        }
        String averageDamageText = statisticView.decimalFormat.format(averageDamage);
        String battlesText = String.valueOf(battles);
        String averageXpText = statisticView.decimalFormat.format(averageXp);
        // The win rate uses the default locale, so the decimal separator follows the device; %%
        // prints a literal percent sign.
        String winRateText = String.format(Locale.getDefault(), "%.2f%%", winRate);
        statisticView.leftTopItem.setStatistic(R.drawable.dmg_avg, averageDamageText, R.string.dmg_average_short);
        statisticView.leftBottomItem.setStatistic(R.drawable.clan_rating_gpl, battlesText, R.string.battles_title);
        statisticView.rightTopItem.setStatistic(R.drawable.exp_avg, averageXpText, R.string.averagexp_battle);
        statisticView.rightBottomItem.setStatistic(R.drawable.deffence_avg, winRateText, R.string.victories_battles);
        statisticView.setLastBattle(account.getLastBattleTime());
        statisticView.setPersonalRating(account.getGlobalRating());
        // Without a clan, the emblem and its color are left untouched.
        if (clan != null) {
            int emblemSize = statisticView.getResources().getDimensionPixelSize(R.dimen.clan_emblem_size_big);
            ImageLoader.load(clan.getEmblemUrl(), statisticView.icon, R.drawable.ic_clanwars_noclan_image,
                    emblemSize, emblemSize);
            statisticView.setIconColor(Color.parseColor(clan.getColor()));
        }
    }

    @Override
    public final void setActionsEnabled(boolean isFriend, boolean isAllowed) {
        // The blocked box takes the isFriend flag and the notifications box takes isAllowed (the
        // user is not ignored), matching the argument order used by the presenter's loadUser.
        blocked.setChecked(isFriend);
        receiveNotifications.setChecked(isAllowed);
    }

    /**
     * When the user is in the roster according to the account chat settings, the notifications row
     * and every friendship control are hidden. Otherwise the notifications row is shown, and the
     * friendship views keep whatever the presenter's status switch sets after this call.
     */
    @Override
    public final void setSubscribed(boolean isSubscribed) {
        notificationHolder.setVisibility(isSubscribed ? View.GONE : View.VISIBLE);
        if (isSubscribed) {
            requestHolder.setVisibility(View.GONE);
            sendRequestHolder.setVisibility(View.GONE);
            addFriend.setVisibility(View.GONE);
            unfriend.setVisibility(View.GONE);
            receivedRequestHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Chosen for status 0 or for a user missing from the local database: only the add-friend
     * button is shown.
     */
    @Override
    public final void hideDeclineButton() {
        addFriend.setVisibility(View.VISIBLE);
        unfriend.setVisibility(View.GONE);
        requestHolder.setVisibility(View.GONE);
        sendRequestHolder.setVisibility(View.GONE);
        receivedRequestHolder.setVisibility(View.GONE);
    }

    /**
     * Chosen for status 3: only the unfriend button is shown.
     */
    @Override
    public final void showBlockedState() {
        unfriend.setVisibility(View.VISIBLE);
        addFriend.setVisibility(View.GONE);
        requestHolder.setVisibility(View.GONE);
        sendRequestHolder.setVisibility(View.GONE);
        receivedRequestHolder.setVisibility(View.GONE);
    }

    /**
     * Chosen for status 1: shows the request holder with its received-request part, so the confirm
     * and decline buttons are reachable.
     */
    @Override
    public final void hideBlockedState() {
        requestHolder.setVisibility(View.VISIBLE);
        receivedRequestHolder.setVisibility(View.VISIBLE);
        addFriend.setVisibility(View.GONE);
        unfriend.setVisibility(View.GONE);
        sendRequestHolder.setVisibility(View.GONE);
    }

    /**
     * Chosen for status 2 and after adding a friend: shows the request holder with its
     * sent-request part, whose click deletes the request.
     */
    @Override
    public final void showFriendButtons() {
        requestHolder.setVisibility(View.VISIBLE);
        sendRequestHolder.setVisibility(View.VISIBLE);
        addFriend.setVisibility(View.GONE);
        unfriend.setVisibility(View.GONE);
        receivedRequestHolder.setVisibility(View.GONE);
    }

    /**
     * Changes no visibility here. It reopens MainActivity on the chat action with
     * FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an existing MainActivity
     * instance, so the user leaves this profile after an unfriend, a decline or a deleted request.
     */
    @Override
    public final void hideFriendButtons() {
        Navigator navigator = getRouter();
        Intent intent = new Intent(navigator.activity, MainActivity.class);
        intent.setAction(Screen.ACTION_CHAT.action);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        navigator.activity.startActivity(intent);
    }

    /**
     * Called by the presenter with the current authentication state, so true enables and false
     * disables every action control and both checkboxes.
     */
    @Override
    public final void setLoading(boolean loading) {
        sendRequestHolder.setEnabled(loading);
        confirmBtn.setEnabled(loading);
        declineBtn.setEnabled(loading);
        addFriendAction.setEnabled(loading);
        unfriendAction.setEnabled(loading);
        blocked.setEnabled(loading);
        receiveNotifications.setEnabled(loading);
    }

    @Override
    public final void showProgress() {
        statisticView.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        loading.setVisibility(View.INVISIBLE);
        statisticView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the loading layout visible in its error state, with a retry that reruns loadUser. This
     * runs after the presenter's doOnError has already called hideProgress, so the loading layout
     * is shown again here.
     */
    @Override
    public final void showError() {
        loading.setVisibility(View.VISIBLE);
        loading.showErrorState(R.drawable.ic_alert, ResourceMapper.getLoadingErrorRes(null), ResourceMapper.getLoadingErrorMsgRes(null), this::reloadUser);
        statisticView.setVisibility(View.GONE);
    }

    private void reloadUser() {
        presenterDelegate.getPresenter().loadUser();
    }

    /**
     * Opens the full profile in a second activity, using the numeric account id and the name that
     * the presenter stored in setUserData.
     */
    @OnClick
    void onViewFullProfileClick() {
        getRouter().startSecondActivity(Screen.ACTION_PROFILE, ProfileFragment.createArguments(presenterDelegate.getPresenter().getAccountId(), presenterDelegate.getPresenter().getPlayerName()));
    }

    /**
     * Like every click handler from here on, this returns without any change while chat is not
     * authenticated.
     */
    @OnClick
    void onAddFriendClick() {
        if (!presenterDelegate.getPresenter().isChatConnected()) {
            return;
        }

        presenterDelegate.getPresenter().addToFriends();

        // The add button is hidden here as well as through the presenter's switch to the
        // sent-request buttons.
        addFriend.setVisibility(View.GONE);
    }

    @OnClick
    void onUnfriendClick() {
        if (!presenterDelegate.getPresenter().isChatConnected()) {
            return;
        }

        presenterDelegate.getPresenter().removeFromRoster();
    }

    @OnClick
    void onConfirmReceivedRequest() {
        if (!presenterDelegate.getPresenter().isChatConnected()) {
            return;
        }

        presenterDelegate.getPresenter().acceptFriendRequest();

        // Hides the request holders at once, without waiting for a roster update.
        hideRequestHolders();
    }

    @OnClick
    void onDeclineReceivedRequest() {
        if (!presenterDelegate.getPresenter().isChatConnected()) {
            return;
        }

        presenterDelegate.getPresenter().declineFriendRequest();

        hideRequestHolders();
    }

    @OnClick
    void onDeleteSendRequest() {

        if (!presenterDelegate.getPresenter().isChatConnected()) {
            return;
        }
        presenterDelegate.getPresenter().deleteFriendRequest();

        hideRequestHolders();

    }

    /**
     * The click is bound to the block holder row, not to the checkbox, so the checkbox is toggled
     * by hand and its new state is then sent to the presenter.
     */
    @OnClick
    void onBlockedClick() {
        if (!presenterDelegate.getPresenter().isChatConnected()) {
            return;
        }

        blocked.setChecked(!blocked.isChecked());
        presenterDelegate.getPresenter().changeBlocked(blocked.isChecked());
    }

    /**
     * Same pattern as onBlockedClick, for the notification holder row; the new checked state
     * reaches the presenter as its isIgnored parameter.
     */
    @OnClick
    void onReceiveNotificationClick() {
        if (!presenterDelegate.getPresenter().isChatConnected()) {
            return;
        }

        receiveNotifications.setChecked(!receiveNotifications.isChecked());
        presenterDelegate.getPresenter().changeReceiveNotification(receiveNotifications.isChecked());
    }

    /**
     * Sets the action bar title, formatted with the clan when one is known, and the status line.
     * Live status comes from the user's chat resources only when the stored friendship status is
     * 3; otherwise a fixed not-in-list text with -1 is shown.
     */
    @Override
    public final void showClanProfile(String playerName, String userId, List<WTAChatResource> resources, WTAClan clan) {
        if (clan != null) {
            ((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(FormatUtils.formatClanWithSuffix(
                    getContext(),
                    playerName,
                    clan.getColor(),
                    clan.getAbbreviation(),
                    getContext().getResources()
                            .getColor(R.color.toolbar_title_color)));
        } else {
            ((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(playerName);
        }

        StatusTextView statusTextView = (StatusTextView) actionBarView.findViewById(R.id.action_bar_status);
        statusTextView.setup(userId);

        if (presenterDelegate.getPresenter().isContactFriend()) {

            statusTextView.updateStatus(resources);

        } else {

            statusTextView.setStatus(-1, R.string.chat_not_in_list);

        }
    }

    /**
     * Shared by the confirm, decline and delete-request handlers so that all three request
     * containers are hidden together.
     */
    private void hideRequestHolders() {
        requestHolder.setVisibility(View.GONE);
        receivedRequestHolder.setVisibility(View.GONE);
        sendRequestHolder.setVisibility(View.GONE);
    }
}
