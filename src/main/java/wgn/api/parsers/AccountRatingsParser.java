/*
 * Reads a response keyed by numeric id into a map from Long to AccountRatings. Each value goes
 * through AccountRatingsDeserializer, so only rating categories with data are kept.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.AccountRatings;

public class AccountRatingsParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<Map<Long, AccountRatings>>() {}.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(AccountRatings.class, new AccountRatingsDeserializer()).create();
        return gson.fromJson(reader, type);
    }

}
