/*
 * Drives a home-screen statistics chart widget entirely through broadcasts and RemoteViews.
 * onUpdate builds the full view tree with every click binding, and onReceive dispatches on the
 * intent action: tab tags, vehicle navigation, the vehicle list, refresh requests and download
 * results. State is shared through the WidgetChartManager singleton (loaded data, current vehicle
 * id) and a preference holding the selected tab ordinal. A data action that arrives before data is
 * loaded is stored in the download bundle as a postponed action, and a later run-postponed-action
 * broadcast replays it. Subclasses supply the layouts, provider type and chart size.
 */
package net.galderex.mobile.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.util.HashSet;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.screens.nativelogin.splash.SplashActivity;
import net.galderex.mobile.widget.chart.GraphicValueType;
import net.galderex.mobile.widget.chart.WidgetChart.WidgetChartType;
import net.galderex.mobile.widget.chart.WidgetChartManager;
import net.galderex.mobile.widget.chronicle.ChronicleWidgetProvider;
import net.galderex.mobile.widget.clan.ClanBattlesWidgetProvider;

import ru.fennevex.mobile.R;
import logging.core.ErrorLogger;

public abstract class BaseWoTAppWidgetProvider extends AppWidgetProvider {

    /**
     * Tab forced after the vehicle changes (opening a list row or navigating), so every vehicle
     * switch starts on the victories chart.
     */
    private static final WidgetTab defaultTab = WidgetTab.VICTORIES;

    public AccountRepository session;

    public BaseWoTAppWidgetProvider() {
        // Injection runs at construction, so the injected field is set before the framework calls
        // onReceive or onUpdate.
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Partial update merges these view changes into what each widget already shows, and it targets
     * every widget id of the provider class for the type, not just the one tapped. For example,
     * type 1 updates every large widget on the home screen.
     */
    private static void updateWidget(Context context, RemoteViews views, int providerType) {
        ComponentName notificationWidget = new ComponentName(context, getProviderClass(providerType));
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(notificationWidget), views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // System broadcasts and self-click broadcasts with no action go straight to the framework
        // dispatcher.
        if (action == null) {
            super.onReceive(context, intent);
            return;
        }
        // Unwraps a replayed action: the real action was stashed under EXTRA_KEY_POSTPONED_ACTION
        // when the download was scheduled below.
        if (action.equals("net.galderex.mobile.widget.ACTION_RUN_POSTPONED_ACTION") && intent.getExtras() != null) {
            action = intent.getExtras().getString("EXTRA_KEY_POSTPONED_ACTION");
        }

        // Null for non-tab actions; later branches check for null before using it.
        WidgetTab tab = WidgetTab.fromTag(action);
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
        final WidgetChartManager manager = WidgetChartManager.getInstance();

        // A logged-out user gets a full rebuild, which shows the login prompt, whatever the action
        // was.
        if (!AccountRepository.loadAccount().isLoggedIn()) {
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            int[] ids = awm.getAppWidgetIds(new ComponentName(context, getProviderClass(getProviderType())));
            onUpdate(context, awm, ids);
            return;
        }

        // These actions need chart data to act on. Without it, the widget shows the spinner,
        // schedules a download and remembers the action so it can run again afterwards.
        Set<String> dataActions = new HashSet<>();
        dataActions.add("net.galderex.mobile.widget.ACTION_NAVIGATION_LEFT");
        dataActions.add("net.galderex.mobile.widget.ACTION_NAVIGATION_RIGHT");
        dataActions.add("net.galderex.mobile.widget.ACTION_OPEN_CHART_FOR_VEHICLE_ID");
        dataActions.add("net.galderex.mobile.widget.ACTION_SHOW_VEHICLE_LIST");
        if (dataActions.contains(action)) {
            // With data present, control falls through to the action branches below.
            if (manager.isDataLoaded()) {
                // Data loaded
            } else {
                showLoadingState(context, views);
                updateWidget(context, views, getProviderType());
                // Reusing the intent's extras keeps the vehicle id and widget id, so the replayed
                // action has the same inputs it would have had now.
                Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
                bundle.putString("EXTRA_KEY_POSTPONED_ACTION", action);
                // For non-tab actions the tab is null, so the download falls back to the victories
                // percentage values.
                startDownload(context, tab != null ? tab.valueType : GraphicValueType.VICTORIES_PERC, bundle, false, false);
                return;
            }
        }

        if (action.equals("net.galderex.mobile.widget.ACTION_REFRESH_WIDGET_DATA")) {
            // Without a network the refresh tap is ignored and the widget keeps its current views.
            // When online, both flags are true: skip the date check and mark the request as coming
            // from the update button.
            if(DeviceUtils.isNetworkAvailable(context)) {
                showLoadingState(context, views);
                updateWidget(context, views, getProviderType());
                startDownload(context, getSelectedTab().valueType, null, true, true);
            }
        } else if (action.equals("net.galderex.mobile.widget.ACTION_SHOW_VEHICLE_LIST")) {
            // An empty or missing vehicle list leaves the chart showing.
            if (manager.getValues() == null || manager.getValues().isEmpty()) {
               return;
            } else {
                // The widget id comes from the header click intent built in onUpdate. Notifying
                // the list makes its adapter reload rows before the list container is shown.
                int appWidgetId = intent.getExtras().getInt("EXTRA_KEY_APP_WIDGET_ID");
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.vehicles_list);
                views.setViewVisibility(R.id.widget_list_container, View.VISIBLE);
                views.setViewVisibility(R.id.widget_container, View.GONE);
                updateWidget(context, views, getProviderType());
            }
        } else if(action.equals("net.galderex.mobile.widget.ACTION_OPEN_CHART_FOR_VEHICLE_ID")) {
            // The template set in onUpdate carries no vehicle id, so EXTRA_KEY_VEHICLE_ID arrives
            // through the tapped row's fill-in intent.
            views.setViewVisibility(R.id.widget_list_container, View.GONE);
            views.setViewVisibility(R.id.widget_container, View.VISIBLE);
            long vehicleId = intent.getExtras().getLong("EXTRA_KEY_VEHICLE_ID");
            WidgetChartManager.getInstance().changeVehicleId(vehicleId);
            // selectTab already pushes an update. The launch intent is bound afterwards and pushed
            // again so the chart tap opens the app.
            selectTab(context, views, defaultTab); // Reset to default tab
            bindLaunchIntent(context, views);
            updateWidget(context, views, getProviderType());
        } else if (action.equals("net.galderex.mobile.widget.ACTION_NAVIGATION_LEFT")
                || action.equals("net.galderex.mobile.widget.ACTION_NAVIGATION_RIGHT")) {
            // Right moves to the next vehicle and left to the previous one. selectTab pushes the
            // resulting views itself.
            boolean isNext = action.equals("net.galderex.mobile.widget.ACTION_NAVIGATION_RIGHT");
            WidgetChartManager.getInstance().changeVehicleId(isNext);
            selectTab(context, views, defaultTab); // Reset to default tab
        } else if (action.equals("net.galderex.mobile.widget.ACTION_DATA_DID_LOADED")) {
            // The type is sent as an enum ordinal (see startDownload). A result for a value type
            // other than the selected tab's is dropped, so a late download cannot overwrite the
            // chart the user is now viewing.
            GraphicValueType type = GraphicValueType.values()[intent.getExtras().getInt("EXTRA_KEY_TYPE")];
            if (type != getSelectedTab().valueType) return;

            int result = intent.getExtras().getInt("EXTRA_KEY_RESULT");
            // Results 0 and 2 go on to drawing. 1 shows the loading-failed text, 3 shows no
            // vehicles and 4 shows the period-not-available text. Any other code just re-pushes
            // the unchanged views.
            switch (result) {
                case 0:
                case 2:
                    // Ok, data should be loaded, skipping...
                    break;
                case 1:
                    showLoadingMessage(context, views, R.string.data_loading_failed);
                    updateWidget(context, views, getProviderType());
                    return;
                case 3:
                    showNoVehicles(context, views);
                    updateWidget(context, views, getProviderType());
                    return;
                case 4:
                    showLoadingMessage(context, views, R.string.period_data_na_message);
                    updateWidget(context, views, getProviderType());
                    return;
                default:
                    updateWidget(context, views, getProviderType());
                    return;
            }
            showChartState(context, views);


            // If a successful result still leaves the manager without data, another download is
            // scheduled instead of drawing.
            if (manager.isDataLoaded()) {
                updateTitles(context, manager, views);
                updateModeVisibility(views);
                updateTabs(context, views, getSelectedTab());
                drawChart(context, manager, views, type);
            } else {
                startDownload(context, type, null, false, false);
            }
            updateWidget(context, views, getProviderType());
        } else if (tab != null && tab != getSelectedTab()) {
            selectTab(context, views, tab);
        } else {
            super.onReceive(context, intent);
        }
    }

    private static void bindLaunchIntent(Context context, RemoteViews views) {
        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 with no flags: a tap anywhere on the chart container opens the splash
        // screen as a launcher start.
        PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
        views.setOnClickPendingIntent(R.id.chart_container, launchPendingIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (final int appWidgetId : appWidgetIds) {
            // Each widget id gets a fresh, complete view tree, because updateAppWidget below
            // replaces everything the widget showed.
            RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
            bindLaunchIntent(context, views);

            for (WidgetTab item : WidgetTab.values()) {
                bindTabClick(context, views, item);
            }

            Intent serviceIntent = new Intent(context, WidgetListService.class);
            serviceIntent.putExtra("EXTRA_KEY_ROW_RES_ID", getRowLayoutId());
            // The intent's own URI is set as its data because intent matching ignores extras. The
            // data makes service intents with different row layouts (large and small providers)
            // distinct.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(appWidgetId, R.id.vehicles_list, serviceIntent);
            views.setEmptyView(R.id.vehicles_list, R.id.empty_vehicles_list);

            Intent itemChartIntent = new Intent(context, getProviderClass(getProviderType()));
            itemChartIntent.setAction("net.galderex.mobile.widget.ACTION_OPEN_CHART_FOR_VEHICLE_ID");
            itemChartIntent.putExtra("EXTRA_KEY_APP_WIDGET_ID", appWidgetId);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
            // Request code 0, the component and the action decide which intents match.
            PendingIntent itemPendingIntent = PendingIntent.getBroadcast(context, 0, itemChartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setPendingIntentTemplate(R.id.vehicles_list, itemPendingIntent);

            Intent vehicleListIntent = new Intent(context, getProviderClass(getProviderType()));
            vehicleListIntent.putExtra("EXTRA_KEY_APP_WIDGET_ID", appWidgetId);
            vehicleListIntent.setAction("net.galderex.mobile.widget.ACTION_SHOW_VEHICLE_LIST");
            PendingIntent vehicleListPendingIntent = PendingIntent.getBroadcast(context, 0, vehicleListIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_header, vehicleListPendingIntent);

            bindActionClick(context, views, R.id.arrow_left, "net.galderex.mobile.widget.ACTION_NAVIGATION_LEFT");
            bindActionClick(context, views, R.id.arrow_right, "net.galderex.mobile.widget.ACTION_NAVIGATION_RIGHT");

            // Refresh button
            bindRefreshClick(context, views);

            // Logged out, the tabs and chart are skipped and only the login message is shown.
            if (!AccountRepository.loadAccount().isLoggedIn()) {
                showLoadingMessage(context, views, R.string.no_data_login);
            } else {
                WidgetTab tab = getSelectedTab();
                updateModeVisibility(views);
                updateTabs(context, views, tab);
                // On a full update a missing-data download skips the date check (skipDataChecking
                // is true).
                refreshChart(context, views, tab.valueType, true);
            }

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Order matters: views are rebuilt and pushed first, then the ordinal is saved. getSelectedTab
     * then returns this tab when its download result comes back through onReceive.
     */
    private void selectTab(Context context, RemoteViews views, WidgetTab tab) {
        updateModeVisibility(views);
        updateTabs(context, views, tab);
        refreshChart(context, views, tab.valueType, false);
        updateWidget(context, views, getProviderType());
        Prefs.saveInt(AssistantApp.getContext(), "KEY_WIDGET_TAB", tab.ordinal());
    }

    private static WidgetTab getSelectedTab() {
        // Default 0 selects the first WidgetTab constant. Stored values are ordinals, so they
        // depend on the enum's declaration order.
        int ordinal = Prefs.loadInt(AssistantApp.getContext(), "KEY_WIDGET_TAB", 0);
        return WidgetTab.values()[ordinal];
    }

    private void startDownload(Context context, GraphicValueType type, Bundle bundle,
                               boolean skipDateCheck, boolean forceUpdate) {
        // Copies the caller's bundle so the added keys never change the intent extras it came
        // from.
        Bundle actionBundle = bundle == null ? new Bundle() : new Bundle(bundle);
        actionBundle.putInt("EXTRA_KEY_PROVIDER_TYPE", getProviderType());
        // Stored as an ordinal, which onReceive decodes with GraphicValueType.values() when the
        // result arrives.
        actionBundle.putInt("EXTRA_KEY_TYPE", type.ordinal());
        actionBundle.putBoolean("EXTRA_KEY_FORCE_UPDATE_FLAG", skipDateCheck);
        actionBundle.putBoolean("EXTRA_KEY_FORCE_UPDATE_BY_UPDATE_BUTTON", forceUpdate);
        WidgetDownloadingService.scheduleUpdate(context, actionBundle);
    }

    private static void updateModeVisibility(RemoteViews views) {
        // Vehicle id 0 means the all-vehicles chart. Only there are the kill/death and damage tabs
        // shown; for a single vehicle only victories remains.
        if (WidgetChartManager.getInstance().getCurrentVehicleId() == 0) {
            views.setViewVisibility(R.id.mode_kill_death_ratio_container, View.VISIBLE);
            views.setViewVisibility(R.id.mode_damage_container, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.mode_kill_death_ratio_container, View.GONE);
            views.setViewVisibility(R.id.mode_damage_container, View.GONE);
        }
    }

    private static void updateTabs(Context context, RemoteViews views, WidgetTab tab) {
        // Exactly one of the three labels gets the enabled color and a visible indicator.
        switch (tab) {
            case VICTORIES:
                setTabActive(context, views, R.id.mode_victories, R.id.mode_victories_indicator);
                setTabInactive(context, views, R.id.mode_kill_death_ratio, R.id.mode_kill_death_ratio_indicator);
                setTabInactive(context, views, R.id.mode_damage, R.id.mode_damage_indicator);
                break;
            case KILL_DEATH_RATIO:
                setTabInactive(context, views, R.id.mode_victories, R.id.mode_victories_indicator);
                setTabActive(context, views, R.id.mode_kill_death_ratio, R.id.mode_kill_death_ratio_indicator);
                setTabInactive(context, views, R.id.mode_damage, R.id.mode_damage_indicator);
                break;
            case DAMAGE:
                setTabInactive(context, views, R.id.mode_victories, R.id.mode_victories_indicator);
                setTabInactive(context, views, R.id.mode_kill_death_ratio, R.id.mode_kill_death_ratio_indicator);
                setTabActive(context, views, R.id.mode_damage, R.id.mode_damage_indicator);
                break;
        }
    }

    private void refreshChart(Context context, RemoteViews views, GraphicValueType type, boolean skipDataChecking) {
        WidgetChartManager manager = WidgetChartManager.getInstance();

        // With data loaded the chart is drawn at once. Otherwise a download is scheduled, with the
        // spinner shown only for a logged-in user.
        if (manager.isDataLoaded()) {
            // Show chart instead of loading progress bar
            showChartState(context, views);

            updateTitles(context, manager, views);

            drawChart(context, manager, views, type);
        } else {
            if (AccountRepository.loadAccount().isLoggedIn()) {
                showLoadingState(context, views);
                startDownload(context, type, null, skipDataChecking, false);
            } else {
                // Logged out, no loading state is shown and the date check is never skipped.
                startDownload(context, type, null, false, false);
            }
        }
    }

    private void drawChart(Context context, WidgetChartManager manager, RemoteViews views, GraphicValueType type) {
        try {
            // Size and chart style come from the subclass, so large and small widgets render
            // different bitmaps from the same data.
            final Bitmap bitmap = manager.draw(context, type, getChartType(), getChartWidth(), getChartHeight());
            if (bitmap != null) {
                views.setImageViewBitmap(R.id.chart, bitmap);
            } else {
                // A null bitmap resets to the all-vehicles view and highlights victories, but the
                // image shown stays as it was.
                manager.changeVehicleId(0L);
                updateTabs(context, views, WidgetTab.VICTORIES);
            }
        } catch (Throwable throwable) {
            // Any failure while drawing, including errors, is logged and shown as the no-vehicles
            // message instead of breaking the broadcast.
            ErrorLogger.logException(throwable);
            showNoVehicles(context, views);
        }
    }

    private static void updateTitles(Context context, WidgetChartManager manager, RemoteViews views) {
        // Id 0 shows the all-vehicles title. A single vehicle shows its name, and its info line
        // only when getInfo returns non-null.
        if (manager.getCurrentVehicleId() == 0) {
            views.setViewVisibility(R.id.title_all_vehicles_name, View.VISIBLE);
            views.setViewVisibility(R.id.title_vehicle_name, View.GONE);
            views.setViewVisibility(R.id.title_vehicle_info, View.GONE);
        } else {
            views.setViewVisibility(R.id.title_all_vehicles_name, View.GONE);
            views.setViewVisibility(R.id.title_vehicle_name, View.VISIBLE);
            views.setTextViewText(R.id.title_vehicle_name, manager.getTitle(context));
            final String vehicleInfo = manager.getInfo(context);
            if (vehicleInfo != null) {
                views.setViewVisibility(R.id.title_vehicle_info, View.VISIBLE);
                views.setTextViewText(R.id.title_vehicle_info, vehicleInfo);
            } else {
                views.setViewVisibility(R.id.title_vehicle_info, View.GONE);
            }
        }
        final int progress = manager.getProgress(context);
        // A progress of 5 shows "+5". Zero or less hides the label but keeps its space (INVISIBLE,
        // not GONE) so the header does not shift.
        if (progress > 0) {
            views.setViewVisibility(R.id.battles_progress, View.VISIBLE);
            views.setTextViewText(R.id.battles_progress, "+" + manager.getProgress(context));
        } else {
            views.setViewVisibility(R.id.battles_progress, View.INVISIBLE);
        }
    }

    /**
     * Spinners replace the chart and titles. The arrows and update button are rebound to
     * self-clicks so taps do nothing until the data arrives.
     */
    private void showLoadingState(Context context, RemoteViews views) {
        views.setViewVisibility(R.id.header_loading, View.VISIBLE);
        views.setViewVisibility(R.id.chart_loading, View.VISIBLE);
        views.setViewVisibility(R.id.chart, View.INVISIBLE);
        views.setViewVisibility(R.id.chart_loading_label, View.INVISIBLE);

        views.setViewVisibility(R.id.battles_progress, View.GONE);
        views.setViewVisibility(R.id.title_all_vehicles_name, View.GONE);
        views.setViewVisibility(R.id.title_vehicle_name, View.GONE);
        views.setViewVisibility(R.id.title_vehicle_info, View.GONE);
        bindSelfClick(context, views, R.id.arrow_left);
        bindSelfClick(context, views, R.id.arrow_right);
        bindSelfClick(context, views, R.id.update_button);
    }

    /**
     * Restores the real arrow, refresh and tab bindings that the loading and message states
     * replaced with self-clicks.
     */
    private void showChartState(Context context, RemoteViews views) {
        views.setViewVisibility(R.id.chart, View.VISIBLE);
        views.setViewVisibility(R.id.battles_progress, View.VISIBLE);
        views.setViewVisibility(R.id.header_loading, View.INVISIBLE);

        views.setViewVisibility(R.id.chart_loading_label, View.INVISIBLE);
        views.setViewVisibility(R.id.chart_loading, View.INVISIBLE);

        bindActionClick(context, views, R.id.arrow_left, "net.galderex.mobile.widget.ACTION_NAVIGATION_LEFT");
        bindActionClick(context, views, R.id.arrow_right, "net.galderex.mobile.widget.ACTION_NAVIGATION_RIGHT");
        bindRefreshClick(context, views);

        for (WidgetTab item : WidgetTab.values()) {
            bindTabClick(context, views, item);
        }
    }

    /**
     * Message state: both arrows are disabled, but refresh stays bound so the user can retry after
     * a failure.
     */
    private void showLoadingMessage(Context context, RemoteViews views, int messageId) {
        views.setViewVisibility(R.id.chart_loading_label, View.VISIBLE);
        views.setViewVisibility(R.id.chart, View.INVISIBLE);
        views.setViewVisibility(R.id.header_loading, View.GONE);
        views.setViewVisibility(R.id.title_vehicle_name, View.GONE);
        views.setViewVisibility(R.id.title_vehicle_info, View.GONE);
        views.setViewVisibility(R.id.battles_progress, View.GONE);

        views.setViewVisibility(R.id.chart_loading, View.GONE);
        views.setViewVisibility(R.id.title_all_vehicles_name, View.GONE);
        // messageId must be a string resource id, such as R.string.data_loading_failed or
        // R.string.period_data_na_message from onReceive.
        views.setTextViewText(R.id.chart_loading_label, context.getResources().getString(messageId));
        bindSelfClick(context, views, R.id.arrow_left);
        bindSelfClick(context, views, R.id.arrow_right);
        bindRefreshClick(context, views);
    }

    private void showNoVehicles(Context context, RemoteViews views) {
        views.setViewVisibility(R.id.chart_loading_label, View.VISIBLE);
        // INVISIBLE, not GONE, keeps the header height. The vehicle-specific titles are left as
        // they were.
        views.setViewVisibility(R.id.title_all_vehicles_name, View.INVISIBLE);
        views.setViewVisibility(R.id.header_loading, View.INVISIBLE);
        views.setViewVisibility(R.id.chart, View.INVISIBLE);
        views.setViewVisibility(R.id.chart_loading, View.INVISIBLE);
        bindSelfClick(context, views, R.id.arrow_left);
        bindSelfClick(context, views, R.id.arrow_right);
        bindRefreshClick(context, views);
        views.setTextViewText(R.id.chart_loading_label, context.getResources().getString(R.string.no_vehicles));
    }

    private static void setTabActive(Context context, RemoteViews views, int labelId, int indicatorId) {
        setTabTextColor(context, views, labelId, R.color.widget_enabled_tab_text_color);
        views.setViewVisibility(indicatorId, View.VISIBLE);
    }

    private static void setTabInactive(Context context, RemoteViews views, int labelId, int indicatorId) {
        setTabTextColor(context, views, labelId, R.color.widget_disabled_tab_text_color);
        views.setViewVisibility(indicatorId, View.INVISIBLE);
    }

    private static void setTabTextColor(Context context, RemoteViews views, int labelId, int colorId) {
        // Resolves the color resource to an ARGB int on every call; RemoteViews needs the resolved
        // value, not the resource id.
        views.setTextColor(labelId, context.getResources().getColor(colorId));
    }

    private void bindTabClick(Context context, RemoteViews views, WidgetTab item) {
        // The tab's tag becomes the broadcast action, which onReceive maps back through
        // WidgetTab.fromTag.
        Intent intent = new Intent(context, getProviderClass(getProviderType()));
        intent.setAction(item.tag);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(item.viewId, pendingIntent);
    }

    private void bindActionClick(Context context, RemoteViews views, int buttonId, String action) {
        // All bindings share request code 0 and this provider's class, so only the action tells
        // their PendingIntents apart.
        Intent intent = new Intent(context, getProviderClass(getProviderType()));
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(buttonId, pendingIntent);
    }

    private void bindRefreshClick(Context context, RemoteViews views) {
        bindActionClick(context, views, R.id.update_button, "net.galderex.mobile.widget.ACTION_REFRESH_WIDGET_DATA");
    }

    // Click on the view only re-sends a plain broadcast to this provider (no action)
    private void bindSelfClick(Context context, RemoteViews views, int viewId) {
        // With no action set, onReceive hands this broadcast straight to super, so the tap has no
        // visible effect.
        Intent intent = new Intent(context, getProviderClass(getProviderType()));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * The layout must contain every view id this class sets, including the list, containers, tabs
     * and loading views.
     */
    protected abstract int getLayoutId();

    protected abstract int getRowLayoutId();

    /**
     * The value passed to getProviderClass and sent with download requests to choose the provider
     * class.
     */
    protected abstract int getProviderType();

    protected abstract WidgetChartType getChartType();

    protected abstract int getChartWidth();

    protected abstract int getChartHeight();

    /**
     * Type 1 maps to the large provider. 0 and any unknown value map to the small one.
     */
    public static Class getProviderClass(int providerType) {
        switch (providerType) {
            case 1:
                return WoTAppWidgetProviderLarge.class;
            case 0:
                return WoTAppWidgetProviderSmall.class;
            default:
                return WoTAppWidgetProviderSmall.class;
        }
    }

    /**
     * Sends one refresh broadcast to each of the four widget providers, each with the action
     * string its own onReceive expects. The chart widgets act on it only when a network is
     * available.
     */
    public static void refreshAllWidgets(Context context) {
        // Refresh WoT widgets
        Intent intentLargeWoTWidget = new Intent(context, WoTAppWidgetProviderLarge.class);
        intentLargeWoTWidget.setAction("net.galderex.mobile.widget.ACTION_REFRESH_WIDGET_DATA");
        context.sendBroadcast(intentLargeWoTWidget);
        Intent intentSmallWoTWidget = new Intent(context, WoTAppWidgetProviderSmall.class);
        intentSmallWoTWidget.setAction("net.galderex.mobile.widget.ACTION_REFRESH_WIDGET_DATA");
        context.sendBroadcast(intentSmallWoTWidget);

        Intent intentChronicle = new Intent(context, ChronicleWidgetProvider.class);
        intentChronicle.setAction("net.galderex.mobile.widget.chronicle.ACTION_REFRESH_WIDGET_DATA");
        context.sendBroadcast(intentChronicle);

        Intent intentClanBattles = new Intent(context, ClanBattlesWidgetProvider.class);
        intentClanBattles.setAction("net.galderex.mobile.widget.clan.ACTION_REFRESH_WIDGET_DATA");
        context.sendBroadcast(intentClanBattles);
    }
}
