/*
 * Parses the reader's JSON object into a Map keyed by Long, with each value deserialised as a
 * WotBlitzAccount by a new Gson instance per call, returned as Object.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotbobject.account.WotBlitzAccount;

public class WotBlitzAccountParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        Type type = new TypeToken<Map<Long, WotBlitzAccount>>(){
        }.getType();
        Gson gson = new Gson();
        Object result = gson.fromJson(reader, type);

        return result;
    }

}
