/*
 * Parses the reader's JSON object into a Map from Long keys to Ladder values with a new Gson
 * instance; the anonymous TypeToken keeps the generic type for Gson.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.Ladder;

public class LadderParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        Type type = new TypeToken<Map<Long, Ladder>>(){
        }.getType();
        Gson gson = new Gson();
        Object result = gson.fromJson(reader, type);

        return result;
    }

}
