/*
 * Delivers a result to the wrapped listener of an ErrorDispatchListener when run, reading that
 * listener at run time and skipping a null one.
 */
package net.galderex.mobile.api.request;

final class SuccessDispatchRunnable implements Runnable {

    final ErrorDispatchListener dispatcher;
    final Object result;

    SuccessDispatchRunnable(ErrorDispatchListener listener, Object result) {
        this.dispatcher = listener;
        this.result = result;
    }

    @Override
    public final void run() {
        if (dispatcher.listener != null) {
            dispatcher.listener.onSuccess(result);
        }
    }
}
