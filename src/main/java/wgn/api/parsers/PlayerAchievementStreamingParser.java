/*
 * Reads a JSON object keyed by numeric id into a map from Long to AccountAchievements with default
 * Gson mapping. Each string key is converted to a Long, so non-numeric keys fail.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.AccountAchievements;

public class PlayerAchievementStreamingParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<Map<Long, AccountAchievements>>() {
            }.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }
}
