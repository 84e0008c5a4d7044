/*
 * Turns a JSON array read from the stream into a List of ClanRatings, using a default Gson with no
 * custom adapters.
 */
package wgn.api.parsers.clansratings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.clanratings.ClanRatings;

public class BestClansParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        // The anonymous TypeToken keeps the element type past erasure, so Gson fills ClanRatings
        // objects.
        Type type = new TypeToken<List<ClanRatings>>() {}.getType();
        return new Gson().fromJson(reader, type);
    }
}
