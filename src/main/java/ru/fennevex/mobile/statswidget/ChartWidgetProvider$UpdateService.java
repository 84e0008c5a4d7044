package ru.fennevex.mobile.statswidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.D;

import unnamed.ChartDataLoadTask;

public class ChartWidgetProvider$UpdateService extends Service {
    /**
     * Static entry point that lets other classes push an update through the private doUpdate2.
     */
    public static void runUpdate(ChartWidgetProvider$UpdateService updateservice, int state, String title, ArrayList arraylist)
    {
        updateservice.doUpdate2(state, title, arraylist);
    }

    public static Intent createServiceIntent(Context context)
    {
        return new Intent(context, ChartWidgetProvider$UpdateService.class);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        Context context = getApplicationContext();
        String token = DataProvider.getInstance().getToken(context);
        // An empty or null token shows the login prompt and stops the service without loading
        // data.
        if(TextUtils.isEmpty(token))
        {
            // state 0: login required
            doUpdate2(0, getResources().getString(R.string.stats_widget_enter_account_data), null);
            stopSelf();
        } else
        {
            (new ChartDataLoadTask(this, context)).execute(new Void[0]);
        }
    }

    private void doUpdate2(int state, String accountName, ArrayList arraylist)
    {
        D.d("ChartWidgetProvider.UpdateService", "doUpdate() started with state: " + state);
        // The same views are applied to every instance of this widget.
        RemoteViews updateViews = ChartWidgetProvider.buildWidgetViews(this, state, accountName, arraylist);
        ComponentName thisWidget = new ComponentName(this, ChartWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(thisWidget, updateViews);
        D.d("ChartWidgetProvider.UpdateService", "doUpdate() ended");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        D.d("ChartWidgetProvider.UpdateService", "onDestroy()");
    }
}
