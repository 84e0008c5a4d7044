/*
 * Wraps a caller's listener so that an invalid access token is handled here: the error is logged,
 * all widgets are refreshed on the main thread, and the wrapped listener gets no callback. Other
 * errors and all results go to the wrapped listener when it is not null.
 */
package net.galderex.mobile.api.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import wgn.api.request.RequestListener;
import wgn.api.request.errors.APIError;

final class ErrorDispatchListener implements RequestListener {
    final Handler mainHandler = null;
    final RequestListener listener;
    final Context context;

    ErrorDispatchListener(RequestListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object object) {
        if (mainHandler != null) {
            mainHandler.post(new SuccessDispatchRunnable(this, object));
        } else if (listener != null) {
            listener.onSuccess(object);
        }
    }

    @Override
    public final void onError(Exception exception) {
        Context context = this.context;
        Handler mainHandler = this.mainHandler;
        RequestListener listener = this.listener;
        // APIError.from classifies the exception, and only INVALID_ACCESS_TOKEN takes the widget
        // branch.
        final APIError error = APIError.from(exception);
        if (error == APIError.INVALID_ACCESS_TOKEN) {
            timber.log.Timber.e(new IllegalArgumentException("Invalid access token\n" + error.getAdditonalInfo()));
            // A Handler on the main looper makes the widget refresh run on the main thread,
            // whichever thread reports the error.
            new Handler(Looper.getMainLooper()).post(new WidgetUpdateRunnable(context));
        } else if (mainHandler != null) {
            mainHandler.post(new ErrorDispatchRunnable(listener, exception));
        } else if (listener != null) {
            listener.onError(exception);
        }
    }

}
