/*
 * Reads a JSON object from the stream into a Map from Long keys to lists of GM2ClanProvince, with
 * one list per key.
 */
package wgn.api.parsers.gm20;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.gm20.GM2ClanProvince;

public class GM2ClanProvincesParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        // Each value must be a JSON array, which Gson builds into a List.
        Type type = new TypeToken<Map<Long, List<GM2ClanProvince>>>() {
        }.getType();
        return new Gson().fromJson(reader, type);
    }
}
