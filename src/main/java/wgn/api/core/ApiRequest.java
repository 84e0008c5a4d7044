/*
 * Runs an API call that may span several blocks: for each block it sends one HTTP request, parses
 * the response and folds it into the first parsed result.
 */
package wgn.api.core;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import wgn.api.parsers.ResponseParser;
import wgn.api.request.RequestInfo;
import wgn.api.request.exceptions.ApiException;

public class ApiRequest {

    /**
     * Returns null if requestInfo has no block at all; otherwise it returns the first parsed
     * result, into which each later block's result is merged by requestInfo.merge.
     */
    public static Object execute(RequestConfig config, RequestInfo requestInfo,
                                 ResponseParser parser, List<NameValuePair> bodyParams)
            throws IOException, JSONException, ApiException {

        Object rawResult = null;
        Object result;

        while (requestInfo.hasNextBlock()) {
            List<NameValuePair> params = new ArrayList<>();
            requestInfo.addRequestParams(params);
            params.addAll(bodyParams);
            // The same config object is reused, so its params are overwritten on each pass with
            // the block params followed by bodyParams.
            config.setParams(params);

            result = parser.parseResponse(performRequest(config));

            if (rawResult == null) {
                rawResult = result;
            } else {
                requestInfo.merge(rawResult, result);
            }
            requestInfo.nextBlock();
        }

        return rawResult;
    }

    private static Response performRequest(RequestConfig config) throws IOException {

        switch (config.getMethodType()) {
            case GET:
                return RequestEngine.getInstance().get(config.getUrl(), config.getParams(),
                        config.isUseCache(), config.getCacheTime());
            case POST:
            default:
                return RequestEngine.getInstance().post(config.getUrl(), config.getParams());
        }
    }
}
