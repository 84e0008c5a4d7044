package net.galderex.mobile.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import net.galderex.mobile.AssistantApp;

/**
 * The service is able to return an instance object of corresponding RemoteViewsFactory interface.
 */
public class WidgetListService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(final Intent intent) {
        // Every intent gets a new factory built on the application context.
        return new WidgetListFactory(this, AssistantApp.getContext(), intent);
    }
}
