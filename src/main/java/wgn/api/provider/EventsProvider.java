/*
 * Sets up a provider for the events request: retrieveEvents installs BlitzEventStreamingParser and
 * an EventsRequest built from the date range and the stored language, then returns this for
 * chaining.
 */
package wgn.api.provider;

import wgn.api.request.EventsRequest;

import java.util.List;

import wgn.api.parsers.BlitzEventStreamingParser;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.exceptions.ExceptionLogger;

public class EventsProvider
extends BaseProvider {
    private final String mLanguage;
    public static final int DEFAULT_CACHE_TIME = 60;

    public EventsProvider(ConfigProvider configProvider, RequestMethodType methodType, String language, String realm, List<String> fields, List<String> extras, boolean fetchAll, Integer interval, ExceptionLogger exceptionLogger, RequestListener onFinishLoadListener) {
        // The third base argument is null here, and the language is sent through the EventsRequest
        // instead; a null interval becomes 60, the same value as DEFAULT_CACHE_TIME.
        super(configProvider, methodType, null, realm, fields, extras, fetchAll, interval != null ? interval : 60, exceptionLogger, onFinishLoadListener);
        this.mLanguage = language;
    }

    public EventsProvider retrieveEvents(String dateFrom, String dateTo) {
        this.mParser = new BlitzEventStreamingParser();
        this.mInfo = new EventsRequest(dateFrom, dateTo, this.mLanguage);
        return this;
    }
}
