/*
 * Contract for turning an OkHttp Response into a parsed result, shared by the DOM and streaming
 * parsers.
 */
package wgn.api.parsers;

import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;

import wgn.api.request.exceptions.ApiException;

public interface ResponseParser {

    public abstract Object parseResponse(Response response) throws IOException, JSONException, ApiException;
}
