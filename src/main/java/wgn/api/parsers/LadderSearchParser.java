/*
 * Parses the reader's JSON array into a List of Ladder objects; the anonymous TypeToken subclass
 * keeps the List<Ladder> type that erasure would otherwise lose for Gson.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.wotobject.Ladder;

public class LadderSearchParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        Type type = new TypeToken<List<Ladder>>(){
        }.getType();
        Gson gson = new Gson();
        Object result = gson.fromJson(reader, type);

        return result;
    }

}
