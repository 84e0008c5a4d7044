/*
 * Deserialises the data value with Gson into a single WotGameInfo object and returns it.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import wgn.api.wotobject.WotGameInfo;

public class WotGameInfoParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        Gson gson = new Gson();
        return gson.fromJson(reader, WotGameInfo.class);
    }
}
