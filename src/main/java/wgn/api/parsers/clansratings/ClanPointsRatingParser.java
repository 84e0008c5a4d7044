/*
 * Reads a JSON array from the stream into a List of ClanFamePoints, the same element type that
 * ClanPointsParser maps by id.
 */
package wgn.api.parsers.clansratings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.clanratings.ClanFamePoints;

public class ClanPointsRatingParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        // The TypeToken carries the List element type to Gson.
        Type type = new TypeToken<List<ClanFamePoints>>() {}.getType();
        return new Gson().fromJson(reader, type);
    }
}
