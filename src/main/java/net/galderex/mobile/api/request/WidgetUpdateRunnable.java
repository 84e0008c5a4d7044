/*
 * Refreshes every widget through BaseWoTAppWidgetProvider with the stored context when run;
 * ErrorDispatchListener posts it to the main looper on an invalid token.
 */
package net.galderex.mobile.api.request;

import android.content.Context;

import net.galderex.mobile.widget.BaseWoTAppWidgetProvider;

final class WidgetUpdateRunnable implements Runnable {

        final Context context;

        WidgetUpdateRunnable(Context context) {
            this.context = context;
        }

        @Override
        public final void run() {
            BaseWoTAppWidgetProvider.refreshAllWidgets(context);
        }
    }
