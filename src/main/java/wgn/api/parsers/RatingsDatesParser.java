/*
 * Reads a JSON object into a map from String to RatingsDates. The keys are kept as strings rather
 * than converted to numbers, and default Gson field mapping is used.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.RatingsDates;

public class RatingsDatesParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<Map<String, RatingsDates>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }
}
