/*
 * Logs request failures to Timber, except UnknownHostException, which is dropped without any log
 * entry. JSON and API exceptions pass through a throw and catch before Timber.e records them.
 */
package net.galderex.mobile.api.request;

import java.net.UnknownHostException;

import org.json.JSONException;

import wgn.api.request.exceptions.ApiException;
import wgn.api.request.exceptions.ExceptionLogger;

public final class ApiExceptionLogger extends ExceptionLogger {
    @Override
    public final void log(Throwable t) {
        if (t instanceof JSONException || t instanceof ApiException) {
            try {
                throw (Exception) t;
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        } else if (!(t instanceof UnknownHostException)) {
            timber.log.Timber.e(t);
        }
    }
}
