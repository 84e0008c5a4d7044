/*
 * Maps the response's data array into a list of WgtvVideo objects with a fresh default Gson
 * instance.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.wotobject.wgtv.WgtvVideo;

public class WgtvVideosParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {

        Type type = new TypeToken<List<WgtvVideo>>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }
}
