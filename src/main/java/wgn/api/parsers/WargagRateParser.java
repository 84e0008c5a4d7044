/*
 * Deserialises the data value as one WargagContentItem, using a Gson instance whose nested
 * deserializer builds each WargagContentType from its JSON string form.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

import wgn.api.wotobject.wargag.WargagContentItem;
import wgn.api.wotobject.wargag.WargagContentType;

public class WargagRateParser extends ResponseStreamingParser {
    @Override
    public Object parse(JsonReader reader) {
        // content type values are read through WargagContentType.from
        Gson gson = new GsonBuilder().registerTypeAdapter(WargagContentType.class, new WargagContentTypeDeserialization()).create();
        // A single object is expected here, so an array data value makes Gson fail the parse.
        return gson.fromJson(reader, WargagContentItem.class);
    }


    public static class WargagContentTypeDeserialization implements JsonDeserializer<WargagContentType> {

        protected WargagContentTypeDeserialization() {
        }

        @Override
        public WargagContentType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Any JSON value that getAsString can render, a string or a number, is passed to from
            // as text.
            return WargagContentType.from(json.getAsString());
        }
    }
}
