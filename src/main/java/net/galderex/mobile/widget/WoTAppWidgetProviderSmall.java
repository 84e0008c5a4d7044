package net.galderex.mobile.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.widget.chart.WidgetChart;

import ru.fennevex.mobile.R;

public class WoTAppWidgetProviderSmall extends BaseWoTAppWidgetProvider {

    @Override
    public void onReceive(Context context, final Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(final Context ctx, final AppWidgetManager appWidgetManager,
                         final int[] appWidgetIds) {
        super.onUpdate(ctx, appWidgetManager, appWidgetIds);
    }

    // The chart type in the widget.
    @Override
    protected final WidgetChart.WidgetChartType getChartType() {
        return WidgetChart.WidgetChartType.SMALL;
    }

    // Returns chart width in pixels.
    @Override
    protected final int getChartWidth() {
        return (int) DeviceUtils.dpToPx(400);
    }

    // Returns chart height in pixels.
    @Override
    protected final int getChartHeight() {
        return (int) DeviceUtils.dpToPx(200);
    }

    // Return integer value to distinct this widget from large one.
    @Override
    protected final int getProviderType() {
        return 0;
    }

    // Returns layout ID for RemoteViews of this widget.
    @Override
    protected final int getLayoutId() {
        return R.layout.widget_small;
    }

    // Returns layout ID for list rows of this widget.
    @Override
    protected final int getRowLayoutId() {
        return R.layout.list_item_widget_vehicle_small;
    }
}
