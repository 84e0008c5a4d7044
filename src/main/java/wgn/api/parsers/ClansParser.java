/*
 * Reads a JSON object keyed by numeric id into a map from Long to Clan with default Gson mapping.
 * Gson converts each string key to a Long, so a non-numeric key fails the parse.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.Clan;

public class ClansParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<Map<Long, Clan>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }
}
