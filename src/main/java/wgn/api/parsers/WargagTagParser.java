/*
 * Turns the data array into a list of WargagTag objects using a default Gson instance created for
 * each call.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.wotobject.wargag.WargagTag;

public class WargagTagParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<WargagTag>>(){}.getType();
        return gson.fromJson(reader, type);
    }
}
