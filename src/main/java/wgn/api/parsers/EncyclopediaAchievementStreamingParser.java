/*
 * Reads encyclopedia achievement data into a map from String to EncyclopediaAchievement. Unlike
 * the id-keyed parsers, the JSON keys are kept as strings with no numeric conversion, and default
 * Gson mapping is used.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

public class EncyclopediaAchievementStreamingParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<Map<String, EncyclopediaAchievement>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }
}
