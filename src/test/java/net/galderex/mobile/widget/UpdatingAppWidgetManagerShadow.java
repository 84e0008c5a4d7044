package net.galderex.mobile.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget host does not take updateAppWidget(ComponentName, RemoteViews), which the
 * providers use after a load; this passes it on to every widget id of that provider, as the
 * system's widget service does.
 */
@Implements(AppWidgetManager.class)
public class UpdatingAppWidgetManagerShadow extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
