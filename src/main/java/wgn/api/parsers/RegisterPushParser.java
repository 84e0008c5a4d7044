/*
 * Reads past the data value of a push registration response and always returns null.
 */
package wgn.api.parsers;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class RegisterPushParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        try {
            reader.skipValue();
        } catch (IOException e) {
            // parse declares no checked exceptions, so a read failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return null;
    }
}
