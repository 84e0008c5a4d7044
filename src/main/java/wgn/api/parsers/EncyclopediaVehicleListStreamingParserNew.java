/*
 * Reads encyclopedia vehicle data into a map from Long to EncyclopediaVehicleNew. It has the same
 * id-keyed shape as the other vehicle list parser but targets a different value class, with
 * default Gson mapping.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public class EncyclopediaVehicleListStreamingParserNew extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<Map<Long, EncyclopediaVehicleNew>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }
}
