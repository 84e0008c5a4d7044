/*
 * Builds and drives the side navigation menu. onRefresh chooses the header: account info when
 * logged in, or a login dashboard for guests. It then rebuilds the item rows from the presenter's
 * flags and asks the presenter for account data and badge counts. Each row is kept in itemViews by
 * its Screen for selection, and badge views are kept in badgeViews so showCount and showStatus can
 * reach them. showAccount fills the balances and the premium line, and may show a phone-binding
 * prompt that is rate-limited through Prefs timestamps and a counter. Clicks go either to
 * getRouter or to the host activity through MenuHost.
 */
package net.galderex.mobile.screens.menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.innahema.collections.query.queriables.Queryable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.clan.ClanFragment;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.uicomponents.BadgeTextView;
import net.galderex.mobile.customwidget.CustomTextView;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.CheckBoxConfirmListener;
import net.galderex.mobile.util.CheckBoxOkListener;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.SuperscriptHelper;
import net.galderex.mobile.util.TimeLeft;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountPrivateData;
import wgn.api.wotobject.clan.ClanMember;

@PresenterBinding(presenter = MenuPresenter.class)
@ScreenTitle(layoutResId = R.layout.menu_layout)
public class MenuFragment extends BaseFragment<MenuPresenter> implements MenuView, DataUpdatable {
    @BindView(R.id.menu)
    ViewGroup menuView;

    @BindView(R.id.menu_items)
    ViewGroup menuItemsView;

    @BindView(R.id.private_loading_layout)
    LoadingLayout loadingLayout;

    @BindView(R.id.clan_icon)
    ImageView clanView;

    @BindView(R.id.premium_title)
    TextView premiumTitle;

    @BindView(R.id.menu_own_item)
    TextView menuOwnItem;

    @BindView(R.id.logged_layout)
    View loggedInfoView;

    @BindView(R.id.menuDashboardHeader)
    LinearLayout menuDashboardHeader;

    @BindView(R.id.appVersionTextView)
    CustomTextView appVersionTextView;

    /**
     * Holds badge views by target screen, filled only for items whose highlighted flag is set. It
     * is never cleared, so a rebuild replaces the entry for the same screen.
     */
    private Map<Screen, View> badgeViews = new HashMap<>();
    /**
     * Holds the live row views by target screen. It is cleared and refilled on every onRefresh, so
     * selection changes only touch rows currently on screen.
     */
    private Map<Screen, View> itemViews = new HashMap<>();

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setting a click listener, even a null one, makes the root clickable, so taps on empty
        // menu space are consumed here.
        view.setOnClickListener(null);
        view.findViewById(R.id.logout).setOnClickListener(this::onLogoutClick);
        loggedInfoView.setOnClickListener(this::onLoggedInfoClick);

        // Builds the rows before first display; when logged in this also starts the account load
        // through updateData.
        onRefresh();

        // The version name and code are fixed literals here; the presenter supplies only the
        // environment part.
        appVersionTextView.setText(String.format(getString(R.string.app_version_format),
                presenterDelegate.getPresenter().getAppEnvironment(),
                "3.2.1",
                13991));
    }

    /**
     * The host activity must implement MenuHost, or this cast fails with ClassCastException.
     */
    private void onLogoutClick(View view) {
        ((MenuHost) getActivity()).logout();
    }

    /**
     * Opens the profile for the currently stored account id and user name through the host
     * activity.
     */
    private void onLoggedInfoClick(View view) {
        ((MenuHost) getActivity()).openMenuItem(Screen.ACTION_PROFILE,
                ProfileFragment.createArguments(presenterDelegate.getPresenter().getAccount().accountId,
                        presenterDelegate.getPresenter().getAccount().userName));
    }

    /**
     * Deselects every row first, so at most one row is selected afterwards. A screen with no row
     * in the current menu leaves nothing selected.
     */
    public final void setSelectedItem(Screen screen) {
        Queryable.from(itemViews.values()).forEachR(MenuFragment::deselect);

        if (itemViews.containsKey(screen)) {
            itemViews.get(screen).setSelected(true);
        }
    }

    private static void deselect(View view) {
        view.setSelected(false);
    }

    @Override
    public final void onRefresh() {
        // Each flag reloads the account from AccountRepository, so the menu reflects the stored
        // account at the moment of this refresh.
        boolean login = presenterDelegate.getPresenter().isLogin();
        boolean chat = presenterDelegate.getPresenter().isChat();
        boolean quiz = presenterDelegate.getPresenter().isQuiz();
        boolean viber = presenterDelegate.getPresenter().isViber();
        boolean wargag = presenterDelegate.getPresenter().isWargag();

        menuOwnItem.setText(presenterDelegate.getPresenter().getAccount().userName);

        // Logged-in users see their account summary and trigger a data load; guests see the
        // dashboard header, which leads to login.
        if (login) {
            loggedInfoView.setVisibility(View.VISIBLE);
            menuDashboardHeader.setVisibility(View.GONE);
            updateData();
        } else {
            menuDashboardHeader.setVisibility(View.VISIBLE);
            loggedInfoView.setVisibility(View.GONE);
        }

        // The listener is attached on every refresh, but it only matters while the header is
        // visible, which is in guest mode.
        menuDashboardHeader.setOnClickListener(this::onDashboardHeaderClick);

        // The old rows and their map entries must go before rebuilding, or every refresh would
        // append a duplicate set of rows.
        menuItemsView.removeAllViews();
        itemViews.clear();

        // The order of the add calls is the display order; chat, quiz, viber and quotes appear
        // only when their presenter flags are true.
        List<MenuItem2> lhs = new ArrayList<>();
        if (chat)
            lhs.add(MenuItem2.create(true, R.drawable.ic_chats, SuperscriptHelper.formatSuperscript(getString(R.string.menu_chats), getString(R.string.beta)), Screen.ACTION_CHAT, true));
        lhs.add(MenuItem2.create(false, R.drawable.ic_users, getString(R.string.menu_players), Screen.ACTION_PLAYERS));
        lhs.add(MenuItem2.create(true, R.drawable.ic_chronicle, getString(R.string.players_timeline), Screen.ACTION_CHRONICLE));
        lhs.add(MenuItem2.create(false, R.drawable.ic_clans, getString(R.string.menu_clans), Screen.ACTION_CLANS));
        lhs.add(MenuItem2.create(false, R.drawable.ic_clans_ratings, getString(R.string.gw_clan_ratings), Screen.ACTION_CLANS_RATINGS));
        lhs.add(MenuItem2.create(false, R.drawable.ic_global_war, getString(R.string.gw_clan_wars_title), Screen.ACTION_GLOBAL_WAR));
        lhs.add(MenuItem2.create(true, R.drawable.ic_missions, getString(R.string.personal_missions), Screen.ACTION_MISSIONS));
        lhs.add(MenuItem2.create(false, R.drawable.ic_encyclopedia, getString(R.string.menu_encyclopedia), Screen.ACTION_ENCYCLOPEDIA));
        lhs.add(MenuItem2.create(false, R.drawable.ic_feedback, getString(R.string.menu_feedback), Screen.ACTION_FEEDBACK));
        if (quiz)
            lhs.add(MenuItem2.create(false, R.drawable.ic_quiz, SuperscriptHelper.formatSuperscript(getString(R.string.menu_quiz), getString(R.string.beta)), Screen.ACTION_QUIZ_WEB));
        lhs.add(MenuItem2.create(false, R.drawable.ic_news, getString(R.string.menu_news), Screen.ACTION_NEWS, true));
        if (viber)
            lhs.add(MenuItem2.create(false, R.drawable.viber_banner_drawer_icn, getString(R.string.viber_menu_title), Screen.ACTION_VIBER));
        if (wargag)
            lhs.add(MenuItem2.create(false, R.drawable.ic_quote, getString(R.string.menu_quotes), Screen.ACTION_QUOTATIONS));
        lhs.add(MenuItem2.create(false, R.drawable.ic_settings, getString(R.string.menu_settings), Screen.ACTION_SETTINGS));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The mapping is run for its side effects: createItemView adds each row to menuItemsView
        // and itemViews. The returned list is discarded.
        Queryable.from(lhs)
                .map(item -> createItemView(inflater, login, item))
                .toList();

        // Makes the news manager re-notify its listeners, which ends in showStatus and refreshes
        // the news badge.
        presenterDelegate.getPresenter().checkUnreadNewsCount();
    }

    /**
     * For a guest, the header opens native login aimed at the profile screen and clears any row
     * selection.
     */
    private void onDashboardHeaderClick(View view) {
        getRouter().showNativeLogin(Screen.ACTION_PROFILE);
        Queryable.from(itemViews.values()).forEachR(MenuFragment::clearSelection);
    }

    private static void clearSelection(View view) {
        view.setSelected(false);
    }

    private View createItemView(LayoutInflater inflater, boolean logged, MenuItem2 item) {
        View itemView = inflater.inflate(R.layout.menu_item, menuItemsView, false);

        TextView titleView = (TextView) itemView.findViewById(R.id.title);
        titleView.setText(item.title);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
        iconView.setImageResource(item.badgeCount);

        // Only rows registered here can later show a count; showCount and showStatus look them up
        // by screen.
        if (item.highlighted) {
            badgeViews.put(item.target, itemView.findViewById(R.id.badge));
        }

        // Items that need a login are dimmed for guests
        if (item.visible && !logged) {
            titleView.setAlpha(0.5f);
            iconView.setAlpha(0.5f);
        } else {
            titleView.setAlpha(1.0f);
            iconView.setAlpha(1.0f);
        }

        // The login state is captured when the row is built, so a click uses the state from the
        // last refresh, not the current one.
        itemView.setOnClickListener(view -> onItemClick(item, logged, view));

        menuItemsView.addView(itemView);
        itemViews.put(item.target, itemView);
        return itemView;
    }

    /**
     * A row opens directly when it needs no login or the user is logged in, and its screen name is
     * saved as KEY_LAST_ROUTE. Otherwise native login is shown with the row's screen as the
     * destination. In both cases the tapped row becomes the only selected one, and the menu is
     * toggled through the host.
     */
    private void onItemClick(MenuItem2 item, boolean logged, View view) {
        if (!item.visible || logged) {
            getRouter().showScreen(item.target, null);
            Prefs.saveString(getContext(), "KEY_LAST_ROUTE", item.target.name());
        } else {
            getRouter().showNativeLogin(item.target);
        }
        Queryable.from(itemViews.values()).forEachR(MenuFragment::setSelected);
        view.setSelected(true);
        ((MenuHost) getActivity()).toggleMenu();
    }

    private static void setSelected(View view) {
        view.setSelected(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badges on every return to the screen; the chat count is queried only when
        // chat is enabled, which is the same check as being logged in.
        presenterDelegate.getPresenter().checkUnreadNewsCount();
        if (presenterDelegate.getPresenter().isChat())
            presenterDelegate.getPresenter().updateChatUnreadCount();
    }

    @Override
    public final void showCount(int count) {
        // The chat badge is absent when chat is off, hence the null check. For example, a count of
        // 0 hides the badge and a count of 4 shows "4".
        BadgeTextView badgeView = (BadgeTextView) badgeViews.get(Screen.ACTION_CHAT);
        if (badgeView != null) {
            badgeView.setCount(count);
            badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void showStatus(int status) {
        // Unlike showCount, this leaves the news badge visible for any value, including zero.
        BadgeTextView badgeView = (BadgeTextView) badgeViews.get(Screen.ACTION_NEWS);
        badgeView.setCount(status);
        badgeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateData() {
        presenterDelegate.getPresenter().loadAccountInfo();
    }

    @Override
    public final void showAccount(AccountPrivateData accountPrivateData) {
        // Switches the loading layout to its content before the values are filled.
        loadingLayout.showContent();

        // Uses the default locale's number format, so for example 1234567 gets that locale's
        // grouping separators.
        NumberFormat nf = NumberFormat.getInstance();
        ((TextView) menuView.findViewById(R.id.gold_value)).setText(nf.format(accountPrivateData.getGold()));
        ((TextView) menuView.findViewById(R.id.credits_value)).setText(nf.format(accountPrivateData.getCredits()));
        ((TextView) menuView.findViewById(R.id.exp_value)).setText(nf.format(accountPrivateData.getFreeXp()));
        ((TextView) menuView.findViewById(R.id.bonds_value)).setText(nf.format(accountPrivateData.getBonds()));

        // The prompt is considered only for accounts not bound to a phone, and only while the
        // preference written by BoundToPhoneListener is still true.
        if (!accountPrivateData.isBoundToPhone()
                && Prefs.loadBoolean(getContext(), "KEY_SHOW_BOUND_TO_PHONE_DIALOG", true)) {
            long whatsNewTimestamp = Prefs.loadLong(getContext(), "KEY_WHATS_NEW_TIMESTAMP", 0);
            long now = new Date().getTime();
            // When no timestamp is stored the default is 0, so diff equals the current epoch time
            // and the three-day check passes.
            long diff = now - whatsNewTimestamp;

            // Three days after the last "what's new" screen
            if (diff >= 259200000L) {
                long lastTimestamp = Prefs.loadLong(getContext(), "KEY_BOUND_TO_PHONE_DIALOG_TIMESTAMP", 0);
                diff = now - lastTimestamp;

                // The prompt appears at most once a week: either on its first showing, when no
                // timestamp is stored, or when more than WEEK_IN_MILLIS has passed since the last
                // one.
                if (lastTimestamp == 0 || diff > DateUtils.WEEK_IN_MILLIS) {
                    int counter = Prefs.loadInt(getContext(), "KEY_BOUND_TO_PHONE_DIALOG_COUNTER", 0);

                    // The first three showings (counter 0, 1 and 2) offer no opt-out. From the
                    // fourth showing (counter 3) the label is set and the checkbox appears.
                    String checkBoxTitle = counter < 3 ? null : getString(R.string.dont_show_blitz_promo_button);
                    // The timestamp and counter are saved before the dialog opens, so a showing
                    // counts even if the user just dismisses it.
                    Prefs.saveLong(getContext(), "KEY_BOUND_TO_PHONE_DIALOG_TIMESTAMP", now);
                    Prefs.saveInt(getContext(), "KEY_BOUND_TO_PHONE_DIALOG_COUNTER", counter + 1);

                    FragmentActivity activity = getActivity();
                    String title = getString(R.string.bound_to_phone_title);
                    String message = getString(R.string.bound_to_phone_message);
                    String okText = getString(R.string.action_bound);
                    String cancelText = getString(R.string.action_not_now);
                    BoundToPhoneListener listener = new BoundToPhoneListener(this);

                    Dialog dialog = DialogUtils.createDialog(activity, R.layout.popup_confirmation_with_checkbox, null, null, false);
                    ((TextView) dialog.findViewById(R.id.title)).setText(title);
                    ((TextView) dialog.findViewById(R.id.message)).setText(message);
                    CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkBox);
                    ((TextView) dialog.findViewById(R.id.checkBoxLabel)).setText(checkBoxTitle);
                    // A null label hides the whole checkbox row, not just its text.
                    if (checkBoxTitle == null) {
                        dialog.findViewById(R.id.checkBox_container).setVisibility(View.GONE);
                    }

                    TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel_button);
                    if (!TextUtils.isEmpty(cancelText)) {
                        cancelButton.setText(cancelText);
                    }
                    // Both buttons are given the same BoundToPhoneListener, together with the
                    // checkbox and the dialog.
                    cancelButton.setOnClickListener(new CheckBoxConfirmListener(listener, checkBox, dialog));

                    TextView okButton = (TextView) dialog.findViewById(R.id.ok_button);
                    if (!TextUtils.isEmpty(okText)) {
                        okButton.setText(okText);
                    }
                    okButton.setOnClickListener(new CheckBoxOkListener(listener, checkBox, dialog));
                    dialog.show();
                }
            }
        }

        if (accountPrivateData.isPremium()) {
            premiumTitle.setVisibility(View.VISIBLE);
            // The expiry value is multiplied by 1000 because Date takes milliseconds, which means
            // the value is treated as seconds.
            Date premiumExpiredDate = new Date(accountPrivateData.getPremiumExpiresAt() * 1000);
            Context context = getContext();
            getResources();
            TimeLeft result = FormatUtils.timeUntil(context, premiumExpiredDate);

            // The text is built as "<value> <premium_account> <unit>". The first span styles only
            // the number; the second starts after the space and runs to the end.
            String time = String.valueOf(result.value);
            SpannableStringBuilder textStyle = new SpannableStringBuilder(time);
            textStyle.append(" ")
                    .append(getString(R.string.premium_account))
                    .append(" ")
                    .append(result.unit);

            textStyle.setSpan(new TextAppearanceSpan(getContext(), R.style.DefaultTextAppearance2), 0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textStyle.setSpan(new TextAppearanceSpan(getContext(), R.style.DefaultTextAppearance33), time.length() + 1, textStyle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            premiumTitle.setText(textStyle);

        } else {
            // Standard accounts also get a visible title, set to the fixed standard-account
            // string.
            premiumTitle.setVisibility(View.VISIBLE);
            premiumTitle.setText(R.string.standard_account);
        }
    }

    @Override
    public final void showError(Throwable e) {
        // When the error is an invalid access token and the fragment is still attached, the
        // activity is told about the expiry. That cast requires the host to be MainActivity.
        loadingLayout.showException(e, false, null);
        if (presenterDelegate.getPresenter().isTokeExpired(e)) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).onTokenExpired();
            }
        }
    }

    private void onClanClick(ClanMember clan, View view) {
        getRouter().showScreen(Screen.ACTION_CLAN, ClanFragment.createArgs(clan.getClanId()));
    }

    @Override
    public final void showClanMember(ClanMember clan) {
        // Tapping the clan icon opens the clan screen for this member's clan id.
        clanView.setOnClickListener(view -> onClanClick(clan, view));
        // Any exception from reading the emblems or loading the image is swallowed, so the icon
        // keeps whatever it showed before.
        try {
            ImageLoader.load(clan.getEmblems().getLarge(), clanView, R.drawable.ic_no_clan_menu);
        } catch (Exception ignore) {
        }
    }

    @Override
    public final int getToolbarColor() {
        // Returns 0 as the toolbar colour for this screen.
        return 0;
    }
}
