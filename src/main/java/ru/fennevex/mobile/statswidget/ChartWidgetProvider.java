/*
 * Drives a home-screen widget that shows statistics charts. The provider callbacks and
 * updateChartWidget start or stop the nested UpdateService, and the is_active preference records
 * whether a widget is enabled. The service checks for a stored token: without one it renders the
 * login-required state and stops itself, otherwise it hands off to ChartDataLoadTask. Rendering
 * goes through doUpdate2 into buildWidgetViews, which resets the views, applies one of four states
 * (0 login required, 1 loading, 2 no connection, 3 charts), draws the title and charts into
 * bitmaps and attaches click intents; the result is pushed to every instance of this widget.
 */
package ru.fennevex.mobile.statswidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.screen.login.LoginActivity;
import ru.fennevex.mobile.screen.menu.FragmentPreferences;
import ru.fennevex.mobile.screen.menu.Preferences;
import android.app.Service;
import android.content.ComponentName;
import android.os.IBinder;
import android.text.TextUtils;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.D;
import unnamed.ChartDataLoadTask;

/** Main widget class
 *
 */
public class ChartWidgetProvider extends AppWidgetProvider {

  private static final int textColor = Color.rgb(48, 48, 48);

  /**
   * While the is_active flag is set the service is started; otherwise any running instance is
   * stopped.
   */
  public static void updateChartWidget(Context context) {
    if (isWidgetActive(context))
      context.startService(ChartWidgetProvider.UpdateService.createServiceIntent(context));
    else
      context.stopService(ChartWidgetProvider.UpdateService.createServiceIntent(context));
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    // Each update request is handed to the service, which builds and pushes the views.
    context.startService(ChartWidgetProvider.UpdateService.createServiceIntent(context));
  }

  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
    // The flag is written before the service starts, so later updateChartWidget calls see the
    // widget as active.
    setWidgetActive(context, true);
    context.startService(ChartWidgetProvider.UpdateService.createServiceIntent(context));
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
    // Clears the flag on any deletion, so updateChartWidget then stops the service rather than
    // starting it.
    setWidgetActive(context, false);
    context.stopService(ChartWidgetProvider.UpdateService.createServiceIntent(context));
  }

  private static void setWidgetActive(Context context, boolean active) {
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
    edit.putBoolean("is_active", active);
    // commit writes synchronously, so isWidgetActive reads the new value right after this returns.
    edit.commit();
  }

  public static boolean isWidgetActive(Context context) {
    // Defaults to false, so the widget counts as inactive until onEnabled has run.
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_active", false);
  }

  /**
   * Feeds the data sets, both backgrounds, the period, the axis steps and the font to the chart
   * controller, and calls refreshChart last, once every setting is in place.
   */
  private static void drawCharts(Context context, Bitmap chartBitmap, Bitmap legendBitmap, ArrayList<SimpleTimedNumericDataSet> dataSets) {
    DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

    TimeToNumber2DChartController chartController = new TimeToNumber2DChartController(context, chartBitmap, legendBitmap, displaymetrics.density);
    SharedPreferences prefs = context.getSharedPreferences("ru.fennevex.mobile.widget.settings", Context.MODE_PRIVATE);
    // The period is in milliseconds; the default 604800000 ms is seven days (7 × 86400000).
    long daysToObserve = prefs.getLong("observedPeriod", 604800000);

    for (SimpleTimedNumericDataSet dataSet : dataSets) {
      String setName = dataSet.getDataSetName();

      int color = Color.WHITE;
      Resources resources = context.getResources();
      // Picks the line color by matching the set name against the string resources: survived is
      // orange, hit is yellow, and wins or any unmatched name is white.
      if (resources.getString(R.string.stats_widget_data_set_wins_percents).equals(setName))
        color = Color.WHITE;
      else if (resources.getString(R.string.stats_widget_data_set_survived_percents).equals(setName))
        color = Color.rgb(255, 104, 0);
      else if (resources.getString(R.string.stats_widget_data_set_hit_percents).equals(setName))
        color = Color.rgb(255, 233, 50);

      chartController.addDataSet(dataSet, color);
    }

    Drawable backDrawable = context.getResources().getDrawable(R.drawable.widget_background_port_stretch);
    // The cast requires both background drawables to be plain bitmaps; any other drawable type
    // would throw ClassCastException.
    Bitmap widgetBackBitmap = ((BitmapDrawable) backDrawable).getBitmap();
    chartController.setBackgroundBitmap(widgetBackBitmap);

    backDrawable = context.getResources().getDrawable(R.drawable.widget_background_land_stretch);
    widgetBackBitmap = ((BitmapDrawable) backDrawable).getBitmap();
    chartController.setBackground2Bitmap(widgetBackBitmap);

    chartController.setObservedPeriodInMilliseconds(daysToObserve);
    // One day in milliseconds, so the time axis gets one step per day; the value axis steps by 10.
    long tick = 86400000;
    chartController.setTimeAxisStepInMilliseconds(tick);
    chartController.setValuesAxisStep(10);
    Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/warhelioscondc.otf");
    chartController.setTypeface(face);
    chartController.enableRoundValueAxisText(true);

    chartController.refreshChart();
  }

  private static Bitmap createTitleBitmap(Context context, String title) {
    DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
    // The title area is the widget's maximum width less 70 dp; the bitmap adds 5 px of slack and
    // is 25 dp tall.
    int width = (int) (context.getResources().getDimension(R.dimen.stats_widget_max_width) - 70 * displaymetrics.density);
    Bitmap titleBitmap = TimeToNumber2DChartController.createBitmap(width + 5, (int) (25 * displaymetrics.density));
    // With a null title the blank bitmap from createBitmap is returned without drawing.
    if (title != null) {
      Canvas c = new Canvas(titleBitmap);
      Paint p = new Paint();
      p.setAntiAlias(true);
      p.setStrokeWidth(1);
      p.setColor(textColor);
      Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/warhelioscondcbold.otf");
      p.setTypeface(face);
      // shrink the text size until the title fits
      float size = 20 * displaymetrics.density;
      do {
        p.setTextSize(size);
        float textWidth = TimeToNumber2DChartController.getPaintedTextWidth(title, p);
        // The limit is width times density: with width 500 and density 2 the text may be up to
        // 1000 px wide.
        float maxTitleWidth = width * displaymetrics.density;
        if (textWidth > maxTitleWidth) {
          size--;
        } else
          break;
      } while (size > 12 * displaymetrics.density);
      // Using the text size as the y coordinate puts the baseline one text height down, so the
      // glyphs start near the top of the bitmap.
      c.drawText(title, 0, size, p);
    }

    return titleBitmap;
  }

  /**
   * Builds the full widget view tree for one state. dataSets is read only in state 3 and must be
   * non-null there, because drawCharts iterates it.
   */
  static RemoteViews buildWidgetViews(Context context, int state, String title, ArrayList<SimpleTimedNumericDataSet> dataSets) {
    RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.stats_widget);
    Resources resources = context.getResources();

    DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
    int w = (int) context.getResources().getDimension(R.dimen.stats_widget_max_width);
    int h = (int) context.getResources().getDimension(R.dimen.stats_widget_max_height);
    // The chart bitmap covers 96% of the maximum width and 55% of the maximum height, so 300 by
    // 200 px gives 288 by 110.
    final float chartW = w * 0.96f, chartH = h * 0.55f;

    int cw = (int) chartW;
    int ch = (int) chartH;

    // All optional views are hidden first, so each state starts from the same baseline and turns
    // on only what it needs.
    updateViews.setViewVisibility(R.id.no_connection_text, View.GONE);
    updateViews.setViewVisibility(R.id.loading_text, View.GONE);
    updateViews.setViewVisibility(R.id.setting_button_text, View.GONE);
    updateViews.setViewVisibility(R.id.widget_text_box, View.INVISIBLE);
    Bitmap titleBitmap = createTitleBitmap(context, title);

    switch (state) {
      case 0: // login required
        updateViews.setImageViewBitmap(R.id.widget_title_image, titleBitmap);
        // 1×1 blank bitmaps replace any chart and legend left from an earlier state.
        updateViews.setImageViewBitmap(R.id.widget_chart, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        updateViews.setImageViewBitmap(R.id.widget_legend, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        break;
      case 1: // loading
        updateViews.setViewVisibility(R.id.loading_text, View.VISIBLE);
        updateViews.setViewVisibility(R.id.setting_button_text, View.VISIBLE);
        updateViews.setViewVisibility(R.id.widget_text_box, View.VISIBLE);
        updateViews.setTextViewText(R.id.widget_text_box, resources.getString(R.string.loading_data_msg));
        break;
      case 2: // no connection
        updateViews.setViewVisibility(R.id.no_connection_text, View.VISIBLE);
        updateViews.setViewVisibility(R.id.setting_button_text, View.VISIBLE);
        break;
      case 3: // charts
        updateViews.setImageViewBitmap(R.id.widget_title_image, titleBitmap);
        Bitmap chartBitmap = TimeToNumber2DChartController.createBitmap(cw, ch);
        // The legend strip is 32 dp tall and as wide as the chart.
        int height = (int) (32 * displaymetrics.density);
        Bitmap legendBitmap = TimeToNumber2DChartController.createBitmap(cw, height);
        drawCharts(context, chartBitmap, legendBitmap, dataSets);
        FileOutputStream out = null;
        try {
          // The chart is written as a JPEG at quality 90 to the app file chart and read back, and
          // the widget gets the decoded copy. If a file cannot be opened, the original bitmap is
          // used instead.
          out = context.openFileOutput("chart", Context.MODE_WORLD_READABLE);
          chartBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
          FileInputStream fis = context.openFileInput("chart");
          chartBitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        updateViews.setImageViewBitmap(R.id.widget_chart, chartBitmap);
        try {
          out = context.openFileOutput("legend", Context.MODE_WORLD_READABLE);
          // The legend goes through the same round trip as a PNG; PNG is lossless and ignores the
          // quality argument.
          legendBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
          FileInputStream fis = context.openFileInput("legend");
          legendBitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        updateViews.setImageViewBitmap(R.id.widget_legend, legendBitmap);
        // The charts state also makes the no-connection text and the settings button visible.
        updateViews.setViewVisibility(R.id.no_connection_text, View.VISIBLE);
        updateViews.setViewVisibility(R.id.setting_button_text, View.VISIBLE);
        break;
      default:
        break;
    }

    // Tapping the widget background opens LoginActivity as a launcher main intent.
    Intent intent = new Intent(context, LoginActivity.class);
    intent.setAction(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    updateViews.setOnClickPendingIntent(R.id.widget_background, pendingIntent);

    // from API level 11 on, open preferences in new fashion.
    if (Integer.valueOf(Build.VERSION.SDK_INT) >= 11) {
      intent = new Intent(context, FragmentPreferences.class);
    } else {
      intent = new Intent(context, Preferences.class);
    }
    intent.putExtra("MOVE_APP_TO_BACK_BOOLEAN_KEY", true);
    // Both activity PendingIntents use request code 0 but stay distinct because their target
    // classes differ; FLAG_UPDATE_CURRENT refreshes the extras on an existing match.
    pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    updateViews.setOnClickPendingIntent(R.id.setting_button_text, pendingIntent);

    intent = new Intent(context, ChartWidgetProvider.UpdateService.class);
    // Tapping the no-connection text starts UpdateService again, which reruns the token check and
    // the load.
    pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    updateViews.setOnClickPendingIntent(R.id.no_connection_text, pendingIntent);

    return updateViews;
  }

    public static class UpdateService extends Service {
        /**
         * A static entry that lets code outside the service reach the private doUpdate2 on a given
         * service instance; the raw list is passed through unchecked.
         */
        public static void runUpdate(UpdateService updateservice, int state, String title, ArrayList arraylist)
        {
            updateservice.doUpdate2(state, title, arraylist);
        }

        public static Intent createServiceIntent(Context context)
        {
            return new Intent(context, UpdateService.class);
        }

        @Override
        public IBinder onBind(Intent intent)
        {
            // Returning null means the service can only be started, not bound.
            return null;
        }

        @Override
        public void onStart(Intent intent, int startId)
        {
            Context context = getApplicationContext();
            String token = DataProvider.getInstance().getToken(context);
            // With an empty or null token the widget renders state 0 with the enter-account prompt
            // and the service stops. Otherwise ChartDataLoadTask gets this service and the
            // application context.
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
            // The raw list reaches buildWidgetViews as ArrayList<SimpleTimedNumericDataSet>, so
            // for state 3 it must hold only those sets.
            RemoteViews updateViews = ChartWidgetProvider.buildWidgetViews(this, state, accountName, arraylist);
            ComponentName thisWidget = new ComponentName(this, ChartWidgetProvider.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            // Updating by ComponentName replaces the views of every placed instance of this widget
            // at once.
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
}
