/*
 * Reads the data object into a map from Long keys to WotAccount values, each member name parsed as
 * a number and each value as one account.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.account.WotAccount;

public class WotAccountParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader)
    {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<Long, WotAccount>>(){}.getType();
        return gson.fromJson(reader, type);
    }
}
