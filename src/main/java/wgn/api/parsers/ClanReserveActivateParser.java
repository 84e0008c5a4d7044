/*
 * Reads the whole response as one WotClanReserveActivateResponse object with a plain Gson
 * instance. The TypeToken has no generic arguments, so it acts like passing the class.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

import wgn.api.wotobject.WotClanReserveActivateResponse;

public class ClanReserveActivateParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<WotClanReserveActivateResponse>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }
}
