/*
 * Reads vehicle profile data, a JSON object keyed by numeric id, into a map from Long to
 * EncyclopediaVehicleProfile, with exactly one profile object per key, using Gson's default field
 * mapping.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

public class EncyclopediaVehicleProfileParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<Map<Long, EncyclopediaVehicleProfile>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }
}
