/*
 * Reads a JSON array into a List of WotAccount with a plain Gson instance. The TypeToken keeps the
 * element type, so Gson builds WotAccount objects and not generic maps.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.wotobject.account.WotAccount;

public class PlayerSearchParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<List<WotAccount>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }

}
