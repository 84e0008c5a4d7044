/*
 * Reads a JSON array from the stream into a List of GM2Front, using a default Gson.
 */
package wgn.api.parsers.gm20;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.gm20.GM2Front;

public class GM2FrontsParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        // The TypeToken carries the element type past erasure to Gson.
        Type type = new TypeToken<List<GM2Front>>() {
        }.getType();
        return new Gson().fromJson(reader, type);
    }
}
