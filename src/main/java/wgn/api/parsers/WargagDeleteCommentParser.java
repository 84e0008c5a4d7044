package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

/**
 * Gives a non-null placeholder, because a null result is also what a missing "data" would produce.
 */
public class WargagDeleteCommentParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        // the value is read past unused, as every parser must consume it
        new Gson().fromJson(reader, Object.class);
        return new Object();
    }
}
