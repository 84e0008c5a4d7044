/*
 * Reads the whole response body into one JSONObject and branches on its status field. "ok" hands
 * the full object to the subclass's parse, and "error" becomes an ApiException carrying the code
 * and message from the nested error object.
 */
package wgn.api.parsers;

import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.request.exceptions.ApiException;

public abstract class ResponseDomParser implements ResponseParser {

    @Override
    public Object parseResponse(Response response) throws IOException, JSONException, ApiException {
        String stringResponse = response.body().string();

        JSONObject json = new JSONObject(stringResponse);
        String status = json.optString("status");
        if ("ok".equals(status)) {
            return parse(json);
        }
        else if ("error".equals(status)) {
            final JSONObject error = json.getJSONObject("error");
            int code = error.optInt("code");
            String message = error.optString("message");
            throw new ApiException(code, message);
        }

        // A missing or unrecognised status yields null instead of an exception.
        return null;
    }

    public abstract Object parse(JSONObject json) throws JSONException;
}
