/*
 * Switches a provider between two ladder requests: retrieveLadder pairs a LadderRequest for the
 * given ids with LadderParser, which yields a map, and retrieveLadders pairs a LadderSearchRequest
 * with LadderSearchParser, which yields a list. Each call overwrites the parser and request set by
 * the one before and returns this, so the last call made before the request runs decides what is
 * fetched.
 */
package wgn.api.provider;

import java.util.List;

import wgn.api.parsers.LadderParser;
import wgn.api.parsers.LadderSearchParser;
import wgn.api.request.LadderRequest;
import wgn.api.request.LadderSearchRequest;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.exceptions.ExceptionLogger;

public class LadderProvider extends BaseProvider {
    LadderProvider(ConfigProvider configProvider, RequestMethodType methodType, String realm, String language, List<String> fields, boolean fetchAll, Integer interval, ExceptionLogger exceptionLogger, RequestListener onFinishLoadListener) {
        super(configProvider, methodType, realm, language, fields, fetchAll, interval, exceptionLogger, onFinishLoadListener);
    }

    public LadderProvider retrieveLadder(List<Long> idsList) {
        this.mParser = new LadderParser();
        this.mInfo = new LadderRequest(idsList);
        return this;
    }

    public LadderProvider retrieveLadders(String query, Integer limit) {
        this.mParser = new LadderSearchParser();
        this.mInfo = new LadderSearchRequest(query, limit);
        return this;
    }
}
