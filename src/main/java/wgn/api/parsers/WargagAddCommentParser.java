/*
 * Deserialises the data value with Gson into a single WargagCommentItem object.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import wgn.api.wotobject.wargag.WargagCommentItem;

public class WargagAddCommentParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        Gson gson = new Gson();
        return gson.fromJson(reader, WargagCommentItem.class);
    }
}
