/*
 * Static helpers shared by the parser classes: readers for org.json values that tolerate null, a
 * token check for Gson streaming readers, and a lenient conversion from string to long.
 */
package wgn.api.request.parsers;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import org.json.JSONObject;

public class BasicParser {

    public static long optLong(JSONObject json, String key) {
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // yields 0 here, as in the int, double and boolean variants.
        return json.isNull(key) ? 0 : json.optLong(key);
    }

    public static int optInt(JSONObject json, String key) {
        return json.isNull(key) ? 0 : json.optInt(key);
    }

    protected static float optFloat(JSONObject json, String key) {
        return (float) optDouble(json, key);
    }

    protected static double optDouble(JSONObject json, String key) {
        return json.isNull(key) ? 0d : json.optDouble(key);
    }

    protected static boolean optBoolean(JSONObject json, String key) {
        return json.isNull(key) ? false : json.optBoolean(key);
    }

    public static boolean nextTokenNotNull(JsonReader reader) throws IOException {
        // Only peeks, so the reader stays on the value, and callers must still consume or skip it.
        return reader.peek() != JsonToken.NULL;
    }

    public static long longFromString(String longString) {
        long result = 0;
        // Any failure keeps 0: "42" gives 42, while "abc" or null gives 0.
        try {
            result = Long.valueOf(longString);
        } catch (Exception e) {/*Not a number, keep 0*/}
        return result;
    }
}
