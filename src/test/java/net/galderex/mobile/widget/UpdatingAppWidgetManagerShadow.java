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
 * system's widget service does. A partial update is applied onto the shown views in the same way.
 */
@Implements(AppWidgetManager.class)
public class UpdatingAppWidgetManagerShadow extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // If no widget of this provider has been created, the id array is empty and nothing is
        // updated.
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
        // The partial views go through the same per-id update as a full one.
        updateAppWidget(appWidgetIds, views);
    }
}
