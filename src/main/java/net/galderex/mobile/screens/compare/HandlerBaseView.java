/*
 * Grouped adapter base that can post runnables onto a Handler that is assigned later.
 */
package net.galderex.mobile.screens.compare;

import android.content.Context;
import android.os.Handler;

import net.galderex.mobile.uicomponents.GroupedItemAdapter;

public abstract class HandlerBaseView extends GroupedItemAdapter {
    private Handler handler;

    public HandlerBaseView(Context context) {
        super(context);
    }

    /**
     * Synchronized together with postToHandler, so a post never sees the handler half-replaced.
     */
    public final synchronized void setHandler(Handler _handler) {
        this.handler = _handler;
    }

    protected final synchronized void postToHandler(Runnable runnable) {
        // With no handler set, the runnable is silently dropped.
        if (this.handler != null) {
            this.handler.post(runnable);
        }
    }
}
