/*
 * Parses the reader's JSON into a plain Object with Gson's default mapping, so callers get generic
 * maps, lists, strings, numbers or booleans rather than typed objects.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class BlitzEventStreamingParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        Type type = new TypeToken<Object>(){
        }.getType();
        Gson gson = new Gson();
        Object result = gson.fromJson(reader, type);

        return result;
    }

}
