/*
 * Reads a JSON object from the stream into a Map from Long keys to GM2Clan, using a default Gson.
 */
package wgn.api.parsers.gm20;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.gm20.GM2Clan;

public class GM2ClanParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        // Gson parses each key's text to a Long, so "42" becomes 42L.
        Type type = new TypeToken<Map<Long, GM2Clan>>() {
        }.getType();
        return new Gson().fromJson(reader, type);
    }
}
