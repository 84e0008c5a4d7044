/*
 * Binds SettingsFragment's views and click handlers on construction and releases them in unbind.
 * The constructor fills the fragment's twelve view fields, then finds ten clickable views. It
 * keeps each clickable view in a private field and attaches a listener class that calls back into
 * the fragment. unbind reverses this: it clears the target, nulls the fragment's view fields and
 * detaches each listener, so the views stop holding the listeners that reference the fragment.
 */
package net.galderex.mobile.screens.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as its already-cleared marker.
     */
    private SettingsFragment target;

    /**
     * Each clickable view is kept here so unbind can detach its listener; the fragment has no
     * field for these.
     */
    private View regionContainer;

    private View acceptFriendRequestsLayout;

    private View messagesFromFriendsLayout;

    private View notificationsLayout;

    private View soundLayout;

    private View vibrationLayout;

    private View updateIntervalContainer;

    private View share;

    private View battlesNotificationsLayout;

    private View languageContainer;

    /**
     * source must hold the fragment layout; every lookup is required, so a missing id or a view of
     * another type throws, and the quoted description names the field or method in that error.
     */
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        target.selectedRegion = Utils.findRequiredViewAsType(source, R.id.selected_region, "field 'selectedRegion'", TextView.class);
        target.acceptFriendRequests = Utils.findRequiredViewAsType(source, R.id.chk_accept_friend_requests, "field 'acceptFriendRequests'", CheckBox.class);
        target.receiveMessagesOnlyFromFriends = Utils.findRequiredViewAsType(source, R.id.chk_messages_from_friends, "field 'receiveMessagesOnlyFromFriends'", CheckBox.class);
        target.newsUpdateInterval = Utils.findRequiredViewAsType(source, R.id.update_interval, "field 'newsUpdateInterval'", TextView.class);
        target.notifications = Utils.findRequiredViewAsType(source, R.id.chk_notifications, "field 'notifications'", CheckBox.class);
        target.sound = Utils.findRequiredViewAsType(source, R.id.chk_sound, "field 'sound'", CheckBox.class);
        target.vibration = Utils.findRequiredViewAsType(source, R.id.chk_vibration, "field 'vibration'", CheckBox.class);
        target.battlesNotifications = Utils.findRequiredViewAsType(source, R.id.chk_battles_notifications, "field 'battlesNotifications'", CheckBox.class);
        target.battlesNotificationsTime = Utils.findRequiredViewAsType(source, R.id.notification_time, "field 'battlesNotificationsTime'", TextView.class);
        target.timeSeekBar = Utils.findRequiredViewAsType(source, R.id.time_selector, "field 'timeSeekBar'", SeekBar.class);
        target.newsLanguageTextView = Utils.findRequiredViewAsType(source, R.id.news_language, "field 'newsLanguageTextView'", TextView.class);
        target.languageTextView = Utils.findRequiredViewAsType(source, R.id.language, "field 'languageTextView'", TextView.class);
        // From here each clickable view gets its own listener, which receives this binding and the
        // fragment and calls the matching fragment method; region_container leads to
        // onClusterClicked with the view.
        view = Utils.findRequiredView(source, R.id.region_container, "method 'onClusterClicked'");
        regionContainer = view;
        view.setOnClickListener(new RegionClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.layout_accept_friend_requests, "method 'onAcceptFriendRequestsClicked'");
        acceptFriendRequestsLayout = view;
        view.setOnClickListener(new FriendRequestsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.layout_messages_from_friends, "method 'onMessagesOnlyFromFriendsClicked'");
        messagesFromFriendsLayout = view;
        view.setOnClickListener(new MessagesClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.layout_notifications, "method 'onNotifications'");
        notificationsLayout = view;
        view.setOnClickListener(new NotificationsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.layout_sound, "method 'onSound'");
        soundLayout = view;
        view.setOnClickListener(new SoundClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.layout_vibration, "method 'onVibrationClicked'");
        vibrationLayout = view;
        view.setOnClickListener(new VibrationClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.update_interval_container, "method 'onIntervalClicked'");
        updateIntervalContainer = view;
        view.setOnClickListener(new IntervalClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.share, "method 'onShareClicked'");
        share = view;
        view.setOnClickListener(new ShareClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.layout_battles_notifications, "method 'onBattlesNotificationClicked'");
        battlesNotificationsLayout = view;
        // This listener leads to onBattlesNotificationClicked, which also touches timeSeekBar, so
        // timeSeekBar has to be bound earlier, as it is above.
        view.setOnClickListener(new BattlesClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.language_container, "method 'onLanguageClicked'");
        languageContainer = view;
        view.setOnClickListener(new LanguageClickListener(this, target));
    }

    /**
     * Must be called at most once; a second call throws IllegalStateException because target was
     * set to null by the first.
     */
    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means that a failure partway through still leaves the binding
        // marked as cleared.
        this.target = null;

        // Nulls every view field the constructor set, so the fragment holds no views after
        // unbinding, and code that reads these fields afterwards gets null.
        target.selectedRegion = null;
        target.acceptFriendRequests = null;
        target.receiveMessagesOnlyFromFriends = null;
        target.newsUpdateInterval = null;
        target.notifications = null;
        target.sound = null;
        target.vibration = null;
        target.battlesNotifications = null;
        target.battlesNotificationsTime = null;
        target.timeSeekBar = null;
        target.newsLanguageTextView = null;
        target.languageTextView = null;

        // Detaching drops each view's reference to a listener that holds the fragment; the stored
        // view is released next.
        regionContainer.setOnClickListener(null);
        regionContainer = null;
        acceptFriendRequestsLayout.setOnClickListener(null);
        acceptFriendRequestsLayout = null;
        messagesFromFriendsLayout.setOnClickListener(null);
        messagesFromFriendsLayout = null;
        notificationsLayout.setOnClickListener(null);
        notificationsLayout = null;
        soundLayout.setOnClickListener(null);
        soundLayout = null;
        vibrationLayout.setOnClickListener(null);
        vibrationLayout = null;
        updateIntervalContainer.setOnClickListener(null);
        updateIntervalContainer = null;
        share.setOnClickListener(null);
        share = null;
        battlesNotificationsLayout.setOnClickListener(null);
        battlesNotificationsLayout = null;
        languageContainer.setOnClickListener(null);
        languageContainer = null;
    }
}
