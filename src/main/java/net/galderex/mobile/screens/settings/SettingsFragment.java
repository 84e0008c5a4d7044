/*
 * Builds the settings screen: the fragment reads the account through SettingsPresenter, shows
 * region, chat, notification, news and language choices, and sends each change back to the
 * presenter. Checkbox rows flip their box and push all six flags at once through saveSettings.
 * List choices open a dialog, and a separate listener class updates the label and calls the
 * presenter. onViewCreated must run before any click handler, since it loads the parallel value
 * and title lists, builds the language lists and binds the saved account values.
 */
package net.galderex.mobile.screens.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.innahema.collections.query.queriables.Queryable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.settings.model.ChatSettingsSnapshot;
import net.galderex.mobile.settings.model.NotificationSettingsSnapshot;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.news.service.NewsLanguages;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ShareContent;
import net.galderex.mobile.util.ShareDialogs;
import net.galderex.mobile.util.SuperscriptHelper;

import ru.fennevex.mobile.R;

@ScreenTitle(layoutResId = R.layout.fragment_settings)
@PresenterBinding(SettingsPresenter.class)
public class SettingsFragment extends BaseFragment<SettingsPresenter> {
    @BindView(R.id.selected_region)
    TextView selectedRegion;
    @BindView(R.id.chk_accept_friend_requests)
    CheckBox acceptFriendRequests;
    @BindView(R.id.chk_messages_from_friends)
    CheckBox receiveMessagesOnlyFromFriends;
    @BindView(R.id.update_interval)
    TextView newsUpdateInterval;
    @BindView(R.id.chk_notifications)
    CheckBox notifications;
    @BindView(R.id.chk_sound)
    CheckBox sound;
    @BindView(R.id.chk_vibration)
    CheckBox vibration;
    @BindView(R.id.chk_battles_notifications)
    CheckBox battlesNotifications;
    @BindView(R.id.notification_time)
    TextView battlesNotificationsTime;
    @BindView(R.id.time_selector)
    SeekBar timeSeekBar;
    @BindView(R.id.news_language)
    TextView newsLanguageTextView;
    @BindView(R.id.language)
    TextView languageTextView;
    /**
     * Parallel to updateIntervalTitles: one index gives a stored value as a decimal string and its
     * display title; both lists are filled in onViewCreated.
     */
    List<String> updateIntervalValues;
    /**
     * Parallel to languageCodes: only supported languages with a locale resource are kept, in
     * supported-list order, so one index gives the name and code of the same language.
     */
    List<String> languageNames;
    List<String> updateIntervalTitles;
    /**
     * Display names of the news languages for the account's region; this is filled only when that
     * region has more than one, and is otherwise null.
     */
    List<String> newsLanguages;
    List<String> languageCodes;

    @OnClick(R.id.region_container)
    public void onClusterClicked(View v) {
        // Region.values() sets the order, so the preselected index and the list entries line up
        // with the list the ClusterSelectListener holds.
        List<Region> clusters = Arrays.asList(Region.values());
        // Only the cluster names are passed; the listener maps the index back to a Region.
        DialogUtils.showListDialog(
                getActivity(), v, getString(R.string.region),
                Queryable.from(clusters)
                        .map(this::clusterName)
                        .toList(),
                clusters.indexOf(presenterDelegate.getPresenter().getAccount().region),
                new ClusterSelectListener(this, clusters))
                .show();
    }

    private String clusterName(Region region) {
        return getString(region.getDefaultClusterNameRes());
    }

    /**
     * Each checkbox row works the same way: the click is bound to the row layout id, not the
     * checkbox, and the handler flips the box and then saves.
     */
    @OnClick(R.id.layout_accept_friend_requests)
    public void onAcceptFriendRequestsClicked() {
        acceptFriendRequests.setChecked(!acceptFriendRequests.isChecked());
        saveSettings();
    }

    @OnClick(R.id.layout_messages_from_friends)
    public void onMessagesOnlyFromFriendsClicked() {
        receiveMessagesOnlyFromFriends.setChecked(!receiveMessagesOnlyFromFriends.isChecked());
        saveSettings();
    }

    @OnClick(R.id.layout_notifications)
    public void onNotifications() {
        notifications.setChecked(!notifications.isChecked());
        saveSettings();
    }

    @OnClick(R.id.layout_sound)
    public void onSound() {
        sound.setChecked(!sound.isChecked());
        saveSettings();
    }

    @OnClick(R.id.layout_vibration)
    public void onVibrationClicked() {
        vibration.setChecked(!vibration.isChecked());
        saveSettings();
    }

    /**
     * Preselects the entry that matches the stored update period; choices are reported to
     * UpdateIntervalListener.
     */
    @OnClick(R.id.update_interval_container)
    public void onIntervalClicked(View v) {
        DialogUtils.showListDialog(getActivity(), v, getString(R.string.update_freq_item),
                updateIntervalTitles, getUpdateIntervalIndex(), new UpdateIntervalListener(this)).show();
    }

    @OnClick(R.id.share)
    public void onShareClicked() {
        String url;
        FragmentActivity activity = getActivity();
        Region region = presenterDelegate.getPresenter().getAccount().region;
        // COM, EU and SEA each have their own page; any other region gets the default page.
        switch (region) {
            case COM:
                url = "http://na.game-portal.example/en/content/soft/mobile_programs/companion-app/";
                break;
            case EU:
                url = "http://eu.game-portal.example/en/content/soft/mobile_programs/companion-app/";
                break;
            case SEA:
                url = "http://asia.game-portal.example/en/content/soft/mobile_programs/companion-app/";
                break;
            default:
                url = "http://ru.game-portal.example/ru/content/soft/mobile_programs/companion-app/";
                break;
        }
        ShareDialogs.showShareDialog(activity, new ShareContent(url));
    }

    /**
     * The seek bar is usable only while battle notifications are on; bindAccount applies the same
     * rule to saved values.
     */
    @OnClick(R.id.layout_battles_notifications)
    public void onBattlesNotificationClicked() {
        final boolean isChecked = !battlesNotifications.isChecked();
        battlesNotifications.setChecked(isChecked);
        timeSeekBar.setEnabled(isChecked);
        saveSettings();
    }

    /**
     * Unlike the other dialogs, this one also gets the codes list, alongside the names in the same
     * order.
     */
    @OnClick(R.id.language_container)
    public void onLanguageClicked(View v) {
        DialogUtils.showListDialog(getActivity(), v, getString(R.string.settings_app_language_msg),
                languageNames, languageCodes, getLanguageIndex(),
                new LanguageSelectListener(this)).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            ActionBarController controller = (ActionBarController) activity;
            controller.useDefaultCustomView();
            controller.setActionBarTitle(getResources().getString(R.string.settings_screen_title));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Both arrays are read together and must have the same length and order, since one index
        // picks from each.
        updateIntervalValues = Arrays.asList(getResources().getStringArray(R.array.updateIntervalValues));
        updateIntervalTitles = Arrays.asList(getResources().getStringArray(R.array.updateIntervalTitles));
        Context context = getActivity();
        List<String> supportedLanguages = AppLanguage.getSupportedLanguages(context);
        List<String> finalValues = new ArrayList<>();
        List<String> finalCodes = new ArrayList<>();
        // Codes with no mapped locale resource (result not above zero) are dropped from both
        // lists, so languageNames and languageCodes stay aligned.
        for (String code : supportedLanguages) {
            int langValRes = ResourceMapper.getLocaleRes(code);
            if (langValRes > 0) {
                finalValues.add(context.getString(langValRes));
                finalCodes.add(code);
            }
        }
        languageNames = finalValues;
        languageCodes = finalCodes;
        // fetchSettings calls bindAccount before it returns, so the checkboxes, labels and seek
        // bar hold saved values from here on; updateIntervalValues and updateIntervalTitles must
        // already be set.
        presenterDelegate.getPresenter().fetchSettings(this::bindAccount);
        // Region choice shows only when there is no account id, and chat settings only when there
        // is one; battle notifications show only when a last sync exists.
        view.findViewById(R.id.region_settings_holder).setVisibility(presenterDelegate.getPresenter().getAccount().hasAccountId() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.chat_settings_holder).setVisibility(presenterDelegate.getPresenter().getAccount().hasAccountId() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.battles_notifications_container).setVisibility(presenterDelegate.getPresenter().getAccount().hasLastSync() ? View.VISIBLE : View.GONE);

        TextView beta = (TextView) view.findViewById(R.id.title_chat_settings);
        beta.setText(SuperscriptHelper.formatSuperscript(getString(R.string.chat_settings_title), getString(R.string.beta)));
        // getLanguageIndex falls back to 0, so an app language with no listed entry shows the
        // first name.
        languageTextView.setText(languageNames.get(getLanguageIndex()));
        // The listener is attached after bindAccount has set the progress, so binding does not
        // write the time back; for the same reason, the label is filled by hand on the next line.
        timeSeekBar.setOnSeekBarChangeListener(new BattleTimeSeekListener(this));
        battlesNotificationsTime.setText(FormatUtils.formatCwMinutes(getActivity(), timeSeekBar.getProgress()));

        final Region region = presenterDelegate.getPresenter().getAccount().region;
        // The region is captured once here; the news language dialog and its listener keep using
        // this value even if the region is changed later on this screen.
        if (NewsLanguages.getLanguagesForRegion(region).size() > 1) {
            ViewGroup newsLanguageContainer = (ViewGroup) view.findViewById(R.id.news_language_container);
            newsLanguageContainer.setVisibility(View.VISIBLE);
            newsLanguages = NewsLanguages.getLanguageNames(getActivity(), region);
            newsLanguageTextView.setText(newsLanguages.get(getNewsLanguageIndex(region)));
            newsLanguageContainer.setOnClickListener(anchor -> showNewsLanguageDialog(region, anchor));
        }
    }

    /**
     * Runs once from fetchSettings in onViewCreated; it sets checkboxes directly, so no click
     * handler runs and saveSettings is not called here.
     */
    private void bindAccount(AccountSnapshot account) {
        selectedRegion.setText(account.region.getDefaultClusterNameRes());

        ChatSettingsSnapshot chatIsOff = account.chatSettings;
        acceptFriendRequests.setChecked(chatIsOff.notifyOnMessage);
        receiveMessagesOnlyFromFriends.setChecked(chatIsOff.notifyOnMention);

        NotificationSettingsSnapshot notificationsOff = account.notificationSettings;
        notifications.setChecked(notificationsOff.showPreview);
        sound.setChecked(notificationsOff.soundEnabled);
        vibration.setChecked(notificationsOff.vibrationEnabled);
        // Uses the stored period's index in updateIntervalValues to pick the matching title.
        newsUpdateInterval.setText(updateIntervalTitles.get(getUpdateIntervalIndex()));
        battlesNotifications.setChecked(notificationsOff.showBadge);
        // Round up to the seek bar's step of 20.
        long minutes = (notificationsOff.minutesBefore % 20L != 0L)
                ? (notificationsOff.minutesBefore / 20L + 1L) * 20L
                : notificationsOff.minutesBefore;
        // For 45 minutes: 45 % 20 is 5, so it rounds to 60 and progress is 60 / 20 - 1 = 2; 40
        // stays 40 and gives 1, the inverse of BattleTimeSeekListener's (p + 1) * 20.
        timeSeekBar.setProgress((int) ((minutes / 20L) - 1L));
        timeSeekBar.setEnabled(battlesNotifications.isChecked());
    }

    private void showNewsLanguageDialog(Region region, View anchor) {
        DialogUtils.showListDialog(
                getActivity(), anchor, getString(R.string.settings_cw_news_language_msg),
                newsLanguages, getNewsLanguageIndex(region), new NewsLanguageListener(this, region))
                .show();
    }

    /**
     * Looks up the stored period as a decimal string, so 6 matches the entry "6"; returns -1 when
     * no entry matches.
     */
    private int getUpdateIntervalIndex() {
        long interval = presenterDelegate.getPresenter().getAccount().notificationSettings.updatePeriodHours;
        return updateIntervalValues.indexOf(String.valueOf(interval));
    }

    /**
     * Uses the stored RSS language's position among the region's codes, falling back to the first
     * entry when it is not there.
     */
    private int getNewsLanguageIndex(Region region) {
        String language = NewsLanguages.getRssLanguage(getActivity());
        int index = NewsLanguages.getLanguagesForRegion(region).indexOf(language);
        return index < 0 ? 0 : index;
    }

    /**
     * Searches the filtered languageCodes, so the result also indexes languageNames; an unknown
     * code gives 0.
     */
    private int getLanguageIndex() {
        String language = AppLanguage.getAppLanguage(getActivity());
        int index = languageCodes.indexOf(language);
        return index < 0 ? 0 : index;
    }

    /**
     * Sends all six checkbox states in one call, so every toggle writes the whole set rather than
     * one flag; the argument order must match applySettings's parameters.
     */
    private void saveSettings() {
        presenterDelegate.getPresenter().applySettings(
                acceptFriendRequests.isChecked(),
                receiveMessagesOnlyFromFriends.isChecked(),
                notifications.isChecked(),
                sound.isChecked(),
                vibration.isChecked(),
                battlesNotifications.isChecked());
    }
}
