/*
 * Skips whatever the data value holds and returns null, so callers learn only whether an error was
 * thrown.
 */
package wgn.api.parsers;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class UnregisterPushParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        try {
            reader.skipValue();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
