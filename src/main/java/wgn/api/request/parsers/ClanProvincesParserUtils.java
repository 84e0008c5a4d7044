/*
 * Streams a provinces response through Gson's JsonReader into a map from each key under "data" to
 * the Province that GlobalWarParserUtils.parseProvince reads from the value after it. The
 * top-level "status" and any unknown key are skipped, and a non-null "error" object becomes a
 * thrown ResponseException.
 */
package wgn.api.request.parsers;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import wgn.api.request.exceptions.ResponseException;
import wgn.api.wotobject.Province;

public class ClanProvincesParserUtils extends BasicParser {
    @SneakyThrows
    public static Map<String, Province> parseProvinces(Reader reader) throws IOException {
        JsonReader jsonReader = new JsonReader(reader);
        Map<String, Province> object = new HashMap<String, Province>();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (!name.equals("status")) {
                // Message and code stay null and 0 when the error object lacks them. Throwing
                // discards any provinces already read.
                if (name.equals("error") && nextTokenNotNull(jsonReader)) {
                    jsonReader.beginObject();
                    String message = null;
                    int code = 0;
                    while (jsonReader.hasNext()) {
                        String errorKey = jsonReader.nextName();
                        if (errorKey.equals("message") && nextTokenNotNull(jsonReader)) {
                            message = jsonReader.nextString();
                        } else if (errorKey.equals("code") && nextTokenNotNull(jsonReader)) {
                            code = jsonReader.nextInt();
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                    throw new ResponseException(code, message);
                } else if (name.equals("data") && nextTokenNotNull(jsonReader)) {
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        if (nextTokenNotNull(jsonReader)) {
                            // Keys stay strings here, unlike the battles parser, so no numeric
                            // conversion can fail. A repeated key keeps only the last Province.
                            object.put(jsonReader.nextName(), GlobalWarParserUtils.parseProvince(jsonReader));
                        }
                    }
                    jsonReader.endObject();
                } else {
                    jsonReader.skipValue();
                }
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // The caller's Reader is closed once the top-level object has ended.
        reader.close();
        return object;
    }
}
