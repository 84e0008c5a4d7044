/*
 * Turns the response's data value into a map from RatingsType.RatingsPeriod keys to RatingsType
 * objects, using Gson on the already positioned streaming reader.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.RatingsType;

public class RatingsTypeParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<RatingsType.RatingsPeriod, RatingsType>>(){}.getType();
        return gson.fromJson(reader, type);
    }
}
