/*
 * Reads encyclopedia vehicle data, a JSON object keyed by numeric id, into a map from Long to
 * EncyclopediaVehicle using a plain Gson instance. Each string key must parse as a Long.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicle;

public class EncyclopediaVehicleListStreamingParser extends ResponseStreamingParser {
    @Override
    public Object parse(final JsonReader reader) {
        final Type type = new TypeToken<Map<Long, EncyclopediaVehicle>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }
}
