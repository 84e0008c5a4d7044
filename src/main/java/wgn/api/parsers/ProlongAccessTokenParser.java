/*
 * Reads the whole response as one AccessTokenProlongation object, using Gson's default
 * reflection-based mapping with a plain class and no type token.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import wgn.api.wotobject.AccessTokenProlongation;

public class ProlongAccessTokenParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        Gson gson = new Gson();
        return gson.fromJson(reader, AccessTokenProlongation.class);
    }
}
