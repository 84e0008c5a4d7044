/*
 * Reads a JSON array from the stream into a List of GM2ClanBattle, using a default Gson.
 */
package wgn.api.parsers.gm20;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.gm20.GM2ClanBattle;

public class GM2ClanBattlesParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        // The anonymous TypeToken keeps the element type, so Gson builds GM2ClanBattle objects.
        Type type = new TypeToken<List<GM2ClanBattle>>() {
        }.getType();
        return new Gson().fromJson(reader, type);
    }
}
