/*
 * Builds the list of clan rating types from the "data" object of an already parsed response. Gson
 * maps data into a map of ClansRatingsType, using two key-based deserializers for periods and rank
 * fields. Only the map's values are returned, with null entries removed from each rank-field list.
 */
package wgn.api.parsers.clansratings;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.parsers.ResponseDomParser;
import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRatingPeriod;
import wgn.api.wotobject.clanratings.ClansRatingsType;

public class ClansRatingsTypesParser extends ResponseDomParser {
    @Override
    public Object parse(JSONObject object) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or is not an object, and that
        // error reaches the caller.
        JSONObject data = object.getJSONObject("data");

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ClanRatingPeriod.class, new ClanRatingPeriodDeSerialization());
        gsonBuilder.registerTypeAdapter(ClanRankField.class, new ClanRankFieldDeSerialization());
        Type listType = new TypeToken<Map<String, ClansRatingsType>>() {
        }.getType();
        // The org.json object is written back to text so Gson can read it, and the map keys are
        // dropped below.
        Map<String, ClansRatingsType> types = gsonBuilder.create().fromJson(String.valueOf(data), listType);

        List<ClansRatingsType> list = new ArrayList<>();
        // A null or empty map gives an empty list, never null.
        if (types != null && !types.isEmpty()) {
            list.addAll(types.values());
            // drop rank fields whose keys are not known
            for (ClansRatingsType type : list) {
                if (type != null) {
                    if (type.getRankFields() != null) {
                        // Removes every null element from each type's rank-field list in place, so
                        // that list must be mutable.
                        type.getRankFields().removeAll(Collections.singleton(null));
                    }
                }
            }
        }

        return list;
    }

    public static class ClanRankFieldDeSerialization implements JsonDeserializer<ClanRankField> {
        protected ClanRankFieldDeSerialization() {
        }

        @Override
        public ClanRankField deserialize(JsonElement jsonElement, java.lang.reflect.Type type, JsonDeserializationContext jsonDeserializationContext) {
            // Passes the element's text, such as a JSON string, through fromJsonKey, and an object
            // element makes getAsString throw.
            return ClanRankField.fromJsonKey(jsonElement.getAsString());
        }
    }

    public static class ClanRatingPeriodDeSerialization implements JsonDeserializer<ClanRatingPeriod> {

        protected ClanRatingPeriodDeSerialization() {
        }

        @Override
        public ClanRatingPeriod deserialize(JsonElement jsonElement, java.lang.reflect.Type type, JsonDeserializationContext jsonDeserializationContext) {
            return ClanRatingPeriod.fromJsonKey(jsonElement.getAsString());
        }
    }
}
