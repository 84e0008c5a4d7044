package wgn.api.parsers;

import com.google.gson.stream.JsonReader;

/**
 * The response payload is not used; parse yields null, so the call reports success only by not
 * throwing.
 */
public class RegisterPushParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        // A null result here cannot be told apart from an envelope that has no "data" field.
        return null;
    }
}
