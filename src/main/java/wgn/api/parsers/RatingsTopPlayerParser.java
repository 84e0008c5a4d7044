/*
 * Reads a JSON array into a List of AccountRatings. Each element goes through
 * AccountRatingsDeserializer, so every entry keeps only the rating categories that have a value,
 * rank or rank delta.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.wotobject.AccountRatings;

public class RatingsTopPlayerParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<List<AccountRatings>>() {}.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(AccountRatings.class, new AccountRatingsDeserializer()).create();
        return gson.fromJson(reader, type);
    }

}
