/*
 * Maps the data object to a Map from Long keys to lists of VehicleAchievements, Gson parsing each
 * JSON member name as a number for its key.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.VehicleAchievements;

public class VehicleAchievementsStreamingParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<Long, List<VehicleAchievements>>>(){}.getType();
        return gson.fromJson(reader, type);
    }
}
