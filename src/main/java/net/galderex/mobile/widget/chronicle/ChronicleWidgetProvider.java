/*
 * App widget provider for the chronicle list: it builds the widget's RemoteViews, binds the list
 * to ChronicleService, and handles broadcast actions for row taps, tab switches, refreshes and
 * load results. The chosen tab, friends or clan, is stored in preferences under
 * KEY_WIDGET_TIMELINE_TYPE and read again on each event. updateWidget does a full update per
 * widget id, while onReceive pushes partial updates to every instance, so each case sets only the
 * views it changes. Load results arrive as ACTION_DATA_DID_LOADED with a ChronicleResult, and
 * ChronicleService reports RATINGS_LOADED or ACTION_NO_BATTLES.
 */
package net.galderex.mobile.widget.chronicle;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

public class ChronicleWidgetProvider extends AppWidgetProvider {

    public AccountRepository session;
    /**
     * Tab used until the user has saved a choice.
     */
    private static final ChronicleScope defaultTimelineType = ChronicleScope.FRIENDS;

    public ChronicleWidgetProvider() {
        // Dependencies are injected here because the system creates the receiver through its
        // no-argument constructor.
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions)
    {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // After a resize or other options change, the widget is rebuilt in full and a cached load
        // is requested.
        updateWidget(context, appWidgetManager, appWidgetId);
        loadTimeline(context, true);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget id gets its own full set of views, but only one load is scheduled for the
        // whole batch.
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
        loadTimeline(context, true);
    }

    /**
     * Builds the complete view tree for one widget: list adapter, click intents, then tab labels
     * or the login message, then the loading state. This is a full updateAppWidget, so any view
     * not set here returns to its layout default.
     */
    private static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_chronicle);

        // Set up the intent that starts the ChronicleService, which will
        // provide the views for this collection.
        Intent serviceIntent = new Intent(context, ChronicleService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Copying the intent's own URI into its data makes the intents differ per widget id, since
        // extras alone do not distinguish intents; without it, every widget could share one
        // adapter binding.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(appWidgetId, R.id.list, serviceIntent);

        Intent onAccountSelectIntent = new Intent(context, ChronicleWidgetProvider.class);
        onAccountSelectIntent.setAction("net.galderex.mobile.widget.chronicle.ACTION_OPEN_CLAN_BATTLE");
        // Rows merge their fill-in intents into this template; onReceive reads EXTRA_ACCOUNT_ID
        // and EXTRA_ACCOUNT_NICKNAME from the merged intent.
        PendingIntent onItemSelectIntent =
                PendingIntent.getBroadcast(context, 0, onAccountSelectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.list, onItemSelectIntent);

        AccountSnapshot session = AccountRepository.loadAccount();
        // A logged-out user gets the login message and the default icon; a logged-in user gets tab
        // labels and tab click intents.
        if(!session.isLoggedIn()){
            showStatusMessage(context, views, R.string.no_data_login);
            views.setImageViewResource(R.id.clan_icon, R.drawable.ic_woticon);
        } else {
            bindTimelineTabs(context, views);
        }
        
        Intent overlayShowIntent = new Intent(context, ChronicleWidgetProvider.class);
        overlayShowIntent.setAction("net.galderex.mobile.widget.chronicle.ACTION_SHOW_OVERLAY_MENU");
        // All broadcasts use request code 0 and stay separate PendingIntents only because their
        // actions differ, so any new button needs its own action.
        views.setOnClickPendingIntent(R.id.chronicle_indicator_text, PendingIntent.getBroadcast(context, 0, overlayShowIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent overlayHideIntent = new Intent(context, ChronicleWidgetProvider.class);
        overlayHideIntent.setAction("net.galderex.mobile.widget.chronicle.ACTION_HIDE_OVERLAY_MENU");
        views.setOnClickPendingIntent(R.id.overlay, PendingIntent.getBroadcast(context, 0, overlayHideIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Every full update ends in the loading state, replacing the visibility set above, until a
        // later broadcast shows the list or a message.
        showLoadingState(views);
        
        Intent forceUpdateIntent = new Intent(context, ChronicleWidgetProvider.class);
        forceUpdateIntent.setAction("net.galderex.mobile.widget.chronicle.ACTION_REFRESH_WIDGET_DATA_FORCE");
        views.setOnClickPendingIntent(R.id.force_update, PendingIntent.getBroadcast(context, 0, forceUpdateIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        timber.log.Timber.e("onReceive: " + action);
        // A broadcast without an action goes straight to the base class.
        if (action == null) {
            super.onReceive(context, intent);
            return;
        }

        // A fresh RemoteViews per broadcast holds only what the chosen case sets; pushWidgetUpdate
        // applies it as a partial update, so other views keep their current state.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_chronicle);

        switch (intent.getAction()) {
            // A row tap opens the profile screen for the account in the extras; missing extras
            // give id 0 and a null nickname. NEW_TASK is required to start an activity from a
            // receiver context.
            case "net.galderex.mobile.widget.chronicle.ACTION_OPEN_CLAN_BATTLE":
                Intent onItemClickIntent = new Intent(context, SecondActivity.class);
                onItemClickIntent.setAction(Screen.ACTION_PROFILE.action);
                Bundle extras = ProfileFragment.createArguments(intent.getLongExtra("EXTRA_ACCOUNT_ID", 0),
                        intent.getStringExtra("EXTRA_ACCOUNT_NICKNAME"));
                onItemClickIntent.putExtras(extras);
                onItemClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(onItemClickIntent);
                break;
            // Cached reload, with the progress view shown at once.
            case "net.galderex.mobile.widget.chronicle.ACTION_REFRESH_WIDGET_DATA":
                loadTimeline(context, true);
                showLoadingState(views);
                pushWidgetUpdate(context, views);
                break;
            // Forced reload without the cache; views is empty here, so the push changes nothing
            // visible and the current content stays until results arrive.
            case "net.galderex.mobile.widget.chronicle.ACTION_REFRESH_WIDGET_DATA_FORCE":
                loadTimeline(context, false);
                pushWidgetUpdate(context, views);
                break;
            case "net.galderex.mobile.widget.chronicle.ACTION_DATA_DID_LOADED":
                if (!AccountRepository.loadAccount().isLoggedIn()) {
                    showStatusMessage(context, views, R.string.no_data_login);
                    views.setImageViewResource(R.id.clan_icon, R.drawable.ic_woticon);
                } else {
                    ChronicleResult chronicleResult = (ChronicleResult) intent.getSerializableExtra("EXTRA_KEY_RESULT");
                    ChronicleScope timelineType = ChronicleScope.fromValue(
                            Prefs.loadString(context, "KEY_WIDGET_TIMELINE_TYPE", defaultTimelineType.value));

                    bindTimelineTabs(context, views);

                    // The current tab's id list replaces the saved KEY_WIDGET_IDS_FOR_CHRONICLE
                    // set before the list is refreshed below.
                    ArrayList<Long> accountIds = timelineType == ChronicleScope.FRIENDS
                                ? chronicleResult.friendIds : chronicleResult.clanIds;

                        Prefs.saveLongSet(context, "KEY_WIDGET_IDS_FOR_CHRONICLE", accountIds);

                    if (timelineType == ChronicleScope.FRIENDS) {
                        views.setImageViewResource(R.id.clan_icon, R.drawable.ic_woticon);
                    } else {
                        if (chronicleResult.title != null) {
                            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ChronicleWidgetProvider.class));
                            // chronicleResult.title goes to ImageLoader with a Glide
                            // AppWidgetTarget, which updates clan_icon on every widget id when the
                            // load completes, apart from the push at the end of this case.
                            com.bumptech.glide.request.target.AppWidgetTarget draw =
                                    new com.bumptech.glide.request.target.AppWidgetTarget(context, R.id.clan_icon, views, appWidgetIds);
                            ImageLoader.load(context, chronicleResult.title, draw);
                        }
                    }

                    // A failed load for the current tab takes priority over an empty list, and
                    // only a loaded, non-empty list is shown and its adapter refreshed. For
                    // example, on the clan tab with clanLoaded true and clanIds empty, the no-clan
                    // message appears.
                    if (timelineType == ChronicleScope.FRIENDS && !chronicleResult.friendsLoaded) {
                        showStatusMessage(context, views, R.string.widget_data_loading_failed_msg);
                    } else if (timelineType == ChronicleScope.CLAN && !chronicleResult.clanLoaded) {
                        showStatusMessage(context, views, R.string.widget_data_loading_failed_msg);
                    } else if (accountIds.size() == 0) {
                        showStatusMessage(context, views, timelineType == ChronicleScope.FRIENDS
                                ? R.string.timeline_widget_no_friends_msg : R.string.timeline_widget_no_clan_msg);
                    } else {
                        views.setViewVisibility(R.id.list, View.VISIBLE);
                        notifyWidgetDataChanged(context);
                    }
                }
                // Runs for both the logged-in and the logged-out branch.
                pushWidgetUpdate(context, views);
                break;
            case "net.galderex.mobile.widget.chronicle.ACTION_SHOW_OVERLAY_MENU":
                views.setViewVisibility(R.id.overlay, View.VISIBLE);
                pushWidgetUpdate(context, views);
                break;
            case "net.galderex.mobile.widget.chronicle.ACTION_HIDE_OVERLAY_MENU":
                views.setViewVisibility(R.id.overlay, View.GONE);
                pushWidgetUpdate(context, views);
                break;
            // Matches the action string sent by ChronicleService.publishRatings exactly; the
            // message names the tab saved at the time of receipt.
            case "net.wargamign.mobile.widget.chronicle.ACTION_NO_BATTLES":
                ChronicleScope timelineType
                        = ChronicleScope.fromValue(Prefs.loadString(context, "KEY_WIDGET_TIMELINE_TYPE", ChronicleScope.FRIENDS.value));
                showStatusMessage(context, views, timelineType == ChronicleScope.FRIENDS
                        ? R.string.timeline_friends_no_battles_msg
                        : R.string.timeline_clan_no_battles_msg);
                pushWidgetUpdate(context, views);
                break;
            // Progress is shown only when the tab actually changes. The saved id set is cleared so
            // the list stays empty until the new load arrives, and bindTimelineTabs must run after
            // saveString because it reads the new preference.
            case "net.galderex.mobile.widget.chronicle.ACTION_SHOW_CLAN":
                ChronicleScope currentTimelineType
                        = ChronicleScope.fromValue(Prefs.loadString(context, "KEY_WIDGET_TIMELINE_TYPE", ChronicleScope.FRIENDS.value));
                if (currentTimelineType == ChronicleScope.FRIENDS) {
                    showLoadingState(views);
                }
                Prefs.saveString(context, "KEY_WIDGET_TIMELINE_TYPE", ChronicleScope.CLAN.value);
                loadTimeline(context, true);
                views.setViewVisibility(R.id.overlay, View.GONE);
                Prefs.saveLongSet(context, "KEY_WIDGET_IDS_FOR_CHRONICLE", new ArrayList<Long>());
                bindTimelineTabs(context, views);
                notifyWidgetDataChanged(context);
                pushWidgetUpdate(context, views);
                break;
            // Mirror of the clan case, switching to friends.
            case "net.galderex.mobile.widget.chronicle.ACTION_SHOW_FRIENDS":
                ChronicleScope friendsTimelineType = ChronicleScope.fromValue(Prefs.loadString(context, "KEY_WIDGET_TIMELINE_TYPE", ChronicleScope.FRIENDS.value));
                if (friendsTimelineType == ChronicleScope.CLAN) {
                    showLoadingState(views);
                }
                Prefs.saveString(context, "KEY_WIDGET_TIMELINE_TYPE", ChronicleScope.FRIENDS.value);
                loadTimeline(context, true);
                views.setViewVisibility(R.id.overlay, View.GONE);
                bindTimelineTabs(context, views);
                Prefs.saveLongSet(context, "KEY_WIDGET_IDS_FOR_CHRONICLE", new ArrayList<Long>());
                notifyWidgetDataChanged(context);
                pushWidgetUpdate(context, views);
                break;
            // The ratings reached the factory, so progress and status text are hidden and the list
            // is shown.
            case "net.wargamign.mobile.widget.chronicle.RATINGS_LOADED":
                views.setViewVisibility(R.id.loading, View.GONE);
                views.setViewVisibility(R.id.list, View.VISIBLE);
                views.setViewVisibility(R.id.loading_state, View.GONE);
                pushWidgetUpdate(context, views);
                break;
            // Framework actions such as widget update and options change go to the base class,
            // which dispatches them to onUpdate and onAppWidgetOptionsChanged.
            default:
                super.onReceive(context, intent);
                break;
        }

    }

    /**
     * The selected tab always fills the header and the first button: tapping first re-selects it,
     * and tapping second switches tabs. With clan saved, first reads clan and sends
     * ACTION_SHOW_CLAN, while second reads friends and sends ACTION_SHOW_FRIENDS.
     */
    private static void bindTimelineTabs(Context context, RemoteViews views) {
        ChronicleScope timelineType = ChronicleScope.fromValue(
                Prefs.loadString(context, "KEY_WIDGET_TIMELINE_TYPE", defaultTimelineType.value)
        );

        views.setViewVisibility(R.id.chronicle_indicator_text, View.VISIBLE);
        if (timelineType == ChronicleScope.FRIENDS) {
            views.setTextViewText(R.id.chronicle_indicator_text, context.getString(R.string.timeline_widget_friends_title));
            views.setTextViewText(R.id.first, context.getString(R.string.timeline_widget_friends_title));
            views.setTextViewText(R.id.second, context.getString(R.string.timeline_widget_clan_title));
            
            Intent overlayShowIntent = new Intent(context, ChronicleWidgetProvider.class);
            overlayShowIntent.setAction("net.galderex.mobile.widget.chronicle.ACTION_SHOW_FRIENDS");
            views.setOnClickPendingIntent(R.id.first, PendingIntent.getBroadcast(context, 0, overlayShowIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            
            Intent overlayHideIntent = new Intent(context, ChronicleWidgetProvider.class);
            overlayHideIntent.setAction("net.galderex.mobile.widget.chronicle.ACTION_SHOW_CLAN");
            views.setOnClickPendingIntent(R.id.second, PendingIntent.getBroadcast(context, 0, overlayHideIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        } else {
            views.setTextViewText(R.id.chronicle_indicator_text, context.getString(R.string.timeline_widget_clan_title));
            views.setTextViewText(R.id.first, context.getString(R.string.timeline_widget_clan_title));
            views.setTextViewText(R.id.second, context.getString(R.string.timeline_widget_friends_title));
            
            Intent overlayShowIntent = new Intent(context, ChronicleWidgetProvider.class);
            overlayShowIntent.setAction("net.galderex.mobile.widget.chronicle.ACTION_SHOW_CLAN");
            views.setOnClickPendingIntent(R.id.first, PendingIntent.getBroadcast(context, 0, overlayShowIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            
            Intent overlayHideIntent = new Intent(context, ChronicleWidgetProvider.class);
            overlayHideIntent.setAction("net.galderex.mobile.widget.chronicle.ACTION_SHOW_FRIENDS");
            views.setOnClickPendingIntent(R.id.second, PendingIntent.getBroadcast(context, 0, overlayHideIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Asks the list adapter of every instance to query the service's factory again; the API 11
     * check guards the collection-widget call.
     */
    private static void notifyWidgetDataChanged(Context context) {
        if (Build.VERSION.SDK_INT >= 11) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, ChronicleWidgetProvider.class);
            int[] appWidgetIds = mgr.getAppWidgetIds(cn);
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list);
        }
    }


    /**
     * Shows text in loading_state and hides both the list and progress, so only one of the three
     * is visible.
     */
    private static void showStatusMessage(Context context, RemoteViews views, int resId) {
        views.setTextViewText(R.id.loading_state, context.getString(resId));
        views.setViewVisibility(R.id.loading_state, View.VISIBLE);
        views.setViewVisibility(R.id.list, View.GONE);
        views.setViewVisibility(R.id.loading, View.GONE);
    }

    private static void pushWidgetUpdate(Context context, RemoteViews views) {
        ComponentName myWidget = new ComponentName(context, ChronicleWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The update is pushed as a partial update to every instance. Views left unset
        // keep their earlier state.
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(myWidget), views);
    }

    /**
     * The cache flag is saved in preferences and also passed in the extras, so the next load sees
     * the same choice either way; false is used only by the forced refresh.
     */
    private static void loadTimeline(Context context, boolean useChronicleCache) {

        Prefs.saveBoolean(context, "KEY_WIDGET_USE_CACHE_TIMELINE", useChronicleCache);

        Bundle extras = new Bundle();
        extras.putBoolean("EXTRA_USE_CACHE", useChronicleCache);

        WidgetChronicleLoadingService.scheduleLoad(context, extras);
    }

    /**
     * The opposite of showStatusMessage: only the progress view stays visible.
     */
    private static void showLoadingState(RemoteViews views) {
        views.setViewVisibility(R.id.loading_state, View.GONE);
        views.setViewVisibility(R.id.list, View.GONE);
        views.setViewVisibility(R.id.loading, View.VISIBLE);
    }
}
