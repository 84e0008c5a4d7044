/*
 * Reads a JSON object keyed by numeric id in which each value is an array, producing a map from
 * Long to a List of VehicleProfileItem. The nested generic type is captured through the TypeToken.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.VehicleProfileItem;

public class EncyclopediaVehicleProfilesParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<Map<Long, List<VehicleProfileItem>>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }
}
