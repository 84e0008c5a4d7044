/*
 * Deserialises the data array into a list of WargagContentItem objects. It uses a Gson instance
 * that sends every WargagContentType value through a nested deserializer, which reads the JSON
 * value as a string.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.wotobject.wargag.WargagContentItem;
import wgn.api.wotobject.wargag.WargagContentType;

public class WargagContentParser extends ResponseStreamingParser {

    @Override
    public Object parse(JsonReader reader) {
        // content type values are read through WargagContentType.from
        Gson gson = new GsonBuilder().registerTypeAdapter(WargagContentType.class, new WargagContentTypeDeserialization()).create();

        Type type = new TypeToken<List<WargagContentItem>>(){}.getType();
        return gson.fromJson(reader, type);
    }

    public static class WargagContentTypeDeserialization implements JsonDeserializer<WargagContentType> {

        /**
         * The protected constructor still lets the enclosing parser and other classes in this
         * package create it.
         */
        protected WargagContentTypeDeserialization() {
        }

        @Override
        public WargagContentType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // getAsString accepts a JSON string or number, while an object or array value makes it
            // throw and fails the whole parse.
            return WargagContentType.from(json.getAsString());
        }
    }
}
