/*
 * Reads encyclopedia radio data, a JSON object keyed by numeric id, into a map from Long to Radio,
 * relying only on Gson's default reflection-based field mapping.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.encyclopedia.Radio;

public class EncRadiosStreamingParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<Map<Long, Radio>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }

}
