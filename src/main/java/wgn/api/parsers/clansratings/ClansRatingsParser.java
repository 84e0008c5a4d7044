/*
 * Reads a JSON object from the stream into a Map from Long keys to ClanRatings, using a default
 * Gson.
 */
package wgn.api.parsers.clansratings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.clanratings.ClanRatings;

public class ClansRatingsParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        // Each key's text is parsed to a Long, and a non-numeric key makes the read fail.
        Type type = new TypeToken<Map<Long, ClanRatings>>() {}.getType();
        return new Gson().fromJson(reader, type);
    }
}
