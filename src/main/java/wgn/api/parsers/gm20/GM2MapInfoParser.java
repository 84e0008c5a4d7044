/*
 * Reads one JSON object from the stream into a single GM2MapInfo, and a plain class like this
 * needs no TypeToken, unlike the collection parsers.
 */
package wgn.api.parsers.gm20;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import wgn.api.parsers.ResponseStreamingParser;
import wgn.api.wotobject.gm20.GM2MapInfo;

public class GM2MapInfoParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        return new Gson().fromJson(reader, GM2MapInfo.class);
    }
}
