/*
 * Reads a JSON object from the stream into a Map from string keys to one GM2ClanProvince each,
 * whereas GM2ClanProvincesParser keys by Long and holds lists.
 */
package wgn.api.parsers.gm20;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.gm20.GM2ClanProvince;

public class GM2ProvincesInfoParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        Type type = new TypeToken<Map<String, GM2ClanProvince>>() {
        }.getType();
        return new Gson().fromJson(reader, type);
    }
}
