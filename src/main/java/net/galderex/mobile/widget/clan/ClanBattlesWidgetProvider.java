/*
 * App widget provider for the clan battles widget. Updates and option changes rebuild each
 * widget's layout with its list adapter and click templates. That rebuild shows a login or
 * not-in-clan message or a spinner, and starts ClanBattlesService. onReceive turns the service's
 * broadcasts and the widget's own click actions into partial updates of every placed widget.
 * Spinner, list and status text share one area, switched by showLoading and showStatusMessage.
 */
package net.galderex.mobile.widget.clan;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.image.ImageLoader;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.clan.ProvinceFragment;

import ru.fennevex.mobile.R;

public class ClanBattlesWidgetProvider extends AppWidgetProvider {
    public AccountRepository account;

    {
        // The instance initializer runs for each new provider object, so every instance is
        // injected before any callback runs.
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Exceptions from building views or starting the service are swallowed, so a failed update
        // leaves the widget as it was.
        try {
            updateWidget(context, appWidgetManager, appWidgetId);
            startDataService(context, true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] ids) {
        try {
            for (int widgetId : ids) {
                updateWidget(context, appWidgetManager, widgetId);
            }
            // Started once after all ids are drawn, even though updateWidget may already have
            // started it for a logged-in user.
            startDataService(context, true);
        } catch (Exception ignored) {
        }
    }

    private static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clan_battles);

        Intent adapterIntent = new Intent(context, ClanBattlesListService.class);
        adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Putting the intent's own URI form into its data makes adapter intents differ per widget
        // id, since extras alone do not make intents distinct; without it widgets could share one
        // adapter.
        adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(widgetId, R.id.list, adapterIntent);

        Intent intent = new Intent(context, ClanBattlesWidgetProvider.class);
        intent.setAction("net.galderex.mobile.widget.clan.ACTION_OPEN_CLAN_BATTLE");
        // Template for row clicks; each row's fill-in intent adds the province extras that
        // ACTION_OPEN_CLAN_BATTLE reads.
        views.setPendingIntentTemplate(R.id.list, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intentUpdate = new Intent(context, ClanBattlesWidgetProvider.class);
        intentUpdate.setAction("net.galderex.mobile.widget.clan.ACTION_REFRESH_WIDGET_DATA_FORCE");
        // Both broadcasts use request code 0 but different actions, so they remain two separate
        // PendingIntents.
        views.setOnClickPendingIntent(R.id.force_update, PendingIntent.getBroadcast(context, 0, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT));

        // Checks run in order: logged out gives the login prompt, no lastSync gives the
        // not-in-clan text, and only otherwise does the spinner show and the service start.
        if (!AccountRepository.loadAccount().isLoggedIn()) {
            showStatusMessage(context, views, R.string.no_data_login);
            views.setImageViewResource(R.id.clan_icon, R.drawable.ic_woticon);
            views.setViewVisibility(R.id.clan_profile, View.GONE);
            views.setViewVisibility(R.id.battles_count, View.GONE);
        } else if (!AccountRepository.loadAccount().hasLastSync()) {
            showStatusMessage(context, views, R.string.not_in_clan);
            views.setImageViewResource(R.id.clan_icon, R.drawable.ic_woticon);
            views.setViewVisibility(R.id.clan_profile, View.GONE);
            views.setViewVisibility(R.id.battles_count, View.GONE);
        } else {
            showLoading(views);
            startDataService(context, true);
        }

        // Full update, replacing everything this widget showed before.
        appWidgetManager.updateAppWidget(widgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        timber.log.Timber.e("onReceive: " + action);
        // Intents with no action go straight to the base class.
        if (action == null) {
            super.onReceive(context, intent);
            return;
        }

        // Fresh empty views for the partial updates below; only what each branch sets is applied
        // to the widgets.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clan_battles);

        switch (action) {
            case "net.galderex.mobile.widget.clan.ACTION_OPEN_CLAN_BATTLE":
                Intent provinceIntent = new Intent(context, SecondActivity.class);
                provinceIntent.setAction(Screen.ACTION_PROVINCE.action);
                // These extras come from the clicked row's fill-in intent merged into the list
                // template.
                String mapId = intent.getStringExtra("EXTRA_PROVINCE_MAP");
                provinceIntent.putExtras(ProvinceFragment.newInstance(intent.getStringExtra("EXTRA_PROVINCE_ID"), mapId));
                // NEW_TASK is required when starting an activity from a receiver's context.
                provinceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(provinceIntent);
                break;
            case "net.galderex.mobile.widget.clan.ACTION_REFRESH_WIDGET_DATA_FORCE":
                // Forced refresh passes false, so the service uses the short cache time; the
                // partial update carries no actions, so the widget keeps its current look.
                startDataService(context, false);

                pushWidgetUpdate(context, views);
                break;
            case "net.galderex.mobile.widget.clan.ACTION_REFRESH_WIDGET_DATA":
                // Ordinary refresh keeps cache use on and shows the spinner while the service
                // works.
                startDataService(context, true);


                showLoading(views);

                pushWidgetUpdate(context, views);
                break;
            case "net.galderex.mobile.widget.clan.ACTION_DATA_DID_LOADED":
                // A logged-out state takes precedence over any delivered result.
                if (!AccountRepository.loadAccount().isLoggedIn()) {
                    showStatusMessage(context, views, R.string.no_data_login);
                    views.setImageViewResource(R.id.clan_icon, R.drawable.ic_woticon);
                } else {
                    ClanBattlesWidgetObject result = (ClanBattlesWidgetObject) intent.getSerializableExtra("EXTRA_KEY_RESULT");
                    // A found clan shows its label, and global battles win over event battles:
                    // counts 3 global and 5 event show the global title with (3). The no-battles
                    // text appears only when both counts are 0.
                    if (result.loadSuccess) {
                        views.setViewVisibility(R.id.clan_profile, View.VISIBLE);
                        views.setViewVisibility(R.id.battles_count, View.VISIBLE);
                        views.setTextViewText(R.id.clan_profile, FormatUtils.formatClanLabel(context, result.clanColor, result.clanAbbreviation, result.clanName));
                        if (result.globalBattlesCount > 0) {
                            views.setTextViewText(R.id.battles_count, buildBattlesCountText(context, R.string.provinces_battles_clan_wars_map_title, result.globalBattlesCount));
                            notifyListChanged(context);
                        } else if (result.eventBattlesCount > 0) {
                            views.setTextViewText(R.id.battles_count, buildBattlesCountText(context, R.string.provinces_battles_event_map_title, result.eventBattlesCount));
                            notifyListChanged(context);
                        } else {
                            views.setViewVisibility(R.id.battles_count, View.GONE);
                            showStatusMessage(context, views, R.string.no_clan_battles);
                        }
                        int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, ClanBattlesWidgetProvider.class));
                        // The login refreshes this family too when none is placed: Glide takes no empty id list.
                        if (result.clanUrl != null && widgetIds.length > 0) {
                            // AppWidgetTarget applies the loaded emblem to these views for every
                            // placed widget of this provider.
                            ImageLoader.load(context, result.clanUrl, new com.bumptech.glide.request.target.AppWidgetTarget(context, R.id.clan_icon, views, widgetIds));
                        }
                    } else {
                        showStatusMessage(context, views, R.string.widget_data_loading_failed_msg);
                    }
                }
                // The branch ends with a partial update of all placed widgets.
                pushWidgetUpdate(context, views);
                break;

            case "net.wargamign.mobile.widget.clan.ACTION_NO_BATTLES":
                showStatusMessage(context, views, R.string.no_clan_battles);
                views.setViewVisibility(R.id.battles_count, View.GONE);

                pushWidgetUpdate(context, views);
                break;
            case "net.wargamign.mobile.widget.clan.RATINGS_LOADED":
                views.setViewVisibility(R.id.loading, View.GONE);
                views.setViewVisibility(R.id.list, View.VISIBLE);
                views.setViewVisibility(R.id.loading_state, View.GONE);

                pushWidgetUpdate(context, views);
                break;

            default:
                super.onReceive(context, intent);
                break;
        }
    }

    /**
     * Appends a count in parentheses and colors just the digits: title War and count 12 give War
     * (12), length 8. The span runs from 3+2=5 to 8-1=7, covering only 12.
     */
    private static CharSequence buildBattlesCountText(Context context, int titleResource, int count) {
        String title = context.getString(titleResource);
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        ssb.append(" (").append(String.valueOf(count)).append(")");
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.default_color_14)), title.length() + 2, ssb.length() - 1, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Tells every placed widget's list adapter that its data changed, which makes the host call
     * the factory's onDataSetChanged; below Honeycomb nothing happens.
     */
    private static void notifyListChanged(Context context) {
        int[] widgetIds;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, ClanBattlesWidgetProvider.class));
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(widgetIds, R.id.list);
        }
    }

    /**
     * Puts the given text in the status area and hides the list and spinner, keeping the three
     * views mutually exclusive.
     */
    private static void showStatusMessage(Context context, RemoteViews views, int titleResource) {
        views.setTextViewText(R.id.loading_state, context.getString(titleResource));
        views.setViewVisibility(R.id.loading_state, View.VISIBLE);
        views.setViewVisibility(R.id.list, View.GONE);
        views.setViewVisibility(R.id.loading, View.GONE);
    }

    /**
     * Applies only the given actions to every widget of this provider, without replacing their
     * layouts.
     */
    private static void pushWidgetUpdate(Context context, RemoteViews views) {
        ComponentName componentName = new ComponentName(context, ClanBattlesWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), views);
    }

    /**
     * Saves the cache flag under the key the list factory reads, and passes the same flag to
     * ClanBattlesService, which picks the cache time from it.
     */
    private static void startDataService(Context context, boolean cacheCanBeUsed) {
        Prefs.saveBoolean(context, "KEY_WIDGET_USE_CACHE_CLAN_BATTLES", cacheCanBeUsed);
        Intent intentStartService = new Intent(context, ClanBattlesService.class);
        intentStartService.putExtra("EXTRA_USE_CACHE", cacheCanBeUsed);
        context.startService(intentStartService);
    }

    /**
     * Opposite of showStatusMessage: only the spinner stays visible.
     */
    private static void showLoading(RemoteViews views) {
        views.setViewVisibility(R.id.loading_state, View.GONE);
        views.setViewVisibility(R.id.list, View.GONE);
        views.setViewVisibility(R.id.loading, View.VISIBLE);
    }

}
