/*
 * Turns one JSON object of account ratings into an AccountRatings value for Gson. Two fixed keys
 * fill the account id and the battles-to-play count. Every other key is read as a RatingContainer
 * and kept under its own key only if it carries a value, rank or rank delta. The kept containers
 * are set on the result as one map after the loop.
 */
package wgn.api.parsers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;

public class AccountRatingsDeserializer implements JsonDeserializer<AccountRatings> {
    @Override
    public AccountRatings deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) {

        AccountRatings accountRatings = new AccountRatings();
        JsonObject jsonObject = json.getAsJsonObject();
        
        // Filled during the loop and attached once at the end, so the result always gets a map,
        // even if it is empty.
        Map<String, RatingContainer> containerMap = new HashMap<>();

        for (Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "account_id":
                    accountRatings.setAccountId((Long) context.deserialize(entry.getValue(), Long.class));
                    break;
                case "battles_to_play":
                    accountRatings.setBattlesToPlay((Integer) context.deserialize(entry.getValue(), Integer.class));
                    break;
                // Any key other than the two above is taken to be a rating category, with no list
                // of allowed names.
                default:
                    RatingContainer container = (RatingContainer) context.deserialize(entry.getValue(),
                            RatingContainer.class);
                    // A JSON null makes the deserialized container null and it is dropped, as is a
                    // category whose value, rank and rank delta are all null.
                    if (container != null 
                            && (container.getValue() != null 
                                || container.getRank() != null 
                                || container.getRankDelta() != null)) {
                        containerMap.put(key, container);
                    }
                    break;
            }
        }
        accountRatings.setRatingContainers(containerMap);
        
        return accountRatings;
    }
}
