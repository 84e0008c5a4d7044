/*
 * Reads encyclopedia suspension data, a JSON object keyed by numeric id, into a map from Long to
 * Suspension with a plain Gson instance. Each string key is converted to a Long.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.encyclopedia.Suspension;

public class EncSuspentionsStreamingParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<Map<Long, Suspension>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }

}
