/*
 * Reads a JSON array from the stream into a flat List of GM2ClanProvince, using a default Gson.
 */
package wgn.api.parsers.gm20;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.gm20.GM2ClanProvince;

public class GM2ProvincesParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        // Each array element must be an object that Gson can map onto GM2ClanProvince.
        Type type = new TypeToken<List<GM2ClanProvince>>() {
        }.getType();
        return new Gson().fromJson(reader, type);
    }
}
