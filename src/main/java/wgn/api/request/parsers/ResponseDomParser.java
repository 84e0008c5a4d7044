package wgn.api.request.parsers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a whole answer already read into a JSON object (status "ok").
 */
public interface ResponseDomParser extends ResponseParser {
    /**
     * Receives the whole answer object. A missing or mistyped field surfaces as JSONException.
     */
    Object parse(JSONObject response) throws JSONException;
}
