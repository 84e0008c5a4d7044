/*
 * Reads a JSON object from the stream into a Map from its string keys to ClansRatingsDates values,
 * using a default Gson.
 */
package wgn.api.parsers.clansratings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.clanratings.ClansRatingsDates;

public class ClansRatingsDatesParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        // String keys are kept as written, with no numeric conversion.
        Type type = new TypeToken<Map<String, ClansRatingsDates>>() {
        }.getType();
        return new Gson().fromJson(reader, type);
    }
}
