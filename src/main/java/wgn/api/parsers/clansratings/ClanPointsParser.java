/*
 * Reads a JSON object from the stream into a Map from numeric ids to ClanFamePoints, using a
 * default Gson.
 */
package wgn.api.parsers.clansratings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.clanratings.ClanFamePoints;

public class ClanPointsParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        // Object keys arrive as text, and Gson parses each one into a Long, so "1000" becomes
        // 1000L.
        Type type = new TypeToken<Map<Long, ClanFamePoints>>() {}.getType();
        return new Gson().fromJson(reader, type);
    }
}
