/*
 * Reads the data array with Gson into a list of WargagCommentItem objects, the anonymous TypeToken
 * subclass carrying the generic element type at runtime.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.wotobject.wargag.WargagCommentItem;

public class WargagCommentsParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<WargagCommentItem>>(){}.getType();
        return gson.fromJson(reader, type);
    }
}
