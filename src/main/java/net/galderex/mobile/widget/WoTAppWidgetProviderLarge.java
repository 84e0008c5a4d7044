package net.galderex.mobile.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.widget.chart.WidgetChart;

import ru.fennevex.mobile.R;

public class WoTAppWidgetProviderLarge extends BaseWoTAppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(ctx, appWidgetManager, appWidgetIds);
    }

    // The chart type in the widget.
    @Override
    protected final WidgetChart.WidgetChartType getChartType() {
        return WidgetChart.WidgetChartType.LARGE;
    }

    // Returns chart width in pixels.
    @Override
    protected final int getChartWidth() {
        return (int) DeviceUtils.dpToPx(600);
    }

    // Returns chart height in pixels.
    @Override
    protected final int getChartHeight() {
        return (int) DeviceUtils.dpToPx(390);
    }

    // Return integer value to distinct this widget from small one.
    @Override
    protected final int getProviderType() {
        return 1;
    }

    // Returns layout ID for RemoteViews of this widget.
    @Override
    protected final int getLayoutId() {
        return R.layout.widget_large;
    }

    // Returns layout ID for list rows of this widget.
    @Override
    protected final int getRowLayoutId() {
        return R.layout.list_item_widget_vehicle_large;
    }
}
