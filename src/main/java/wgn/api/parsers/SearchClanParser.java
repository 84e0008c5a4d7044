/*
 * Deserialises the response's data value with Gson as a list of Clan objects, the type token
 * keeping the element type that erasure would lose.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.wotobject.Clan;

public class SearchClanParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        Type type = new TypeToken<List<Clan>>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }
}
