/*
 * Streams a response envelope with Gson's JsonReader, looking only for its error and data members.
 * An error object becomes an ApiException, and the data value goes to the subclass's parse, which
 * must consume exactly that one value. Both entry points run the same envelope loop and then close
 * the reader.
 */
package wgn.api.parsers;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import wgn.api.request.exceptions.ApiException;

public abstract class ResponseStreamingParser implements ResponseParser {


    public Object parseResponse(InputStream is) throws IOException, ApiException {
        JsonReader reader = new JsonReader(new InputStreamReader(is));

        Object result = parseInternal(reader);

        reader.close();

        return result;
    }

    /**
     * Expects the reader before the envelope's opening brace and returns after its last member,
     * leaving the closing brace unread for the caller.
     */
    private Object parseInternal(JsonReader reader) throws IOException, ApiException {
        reader.beginObject();
        Object result = null;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null error or data value falls to the final branch and is skipped, so a null data
            // value leaves result null.
            if (name.equals("error") && nextTokenNotNull(reader)) {
                reader.beginObject();
                String message = null;
                int code = 0;
                while (reader.hasNext()) {
                    name = reader.nextName();
                    if (name.equals("message") && nextTokenNotNull(reader)) {
                        message = reader.nextString();
                    } else if (name.equals("code") && nextTokenNotNull(reader)) {
                        code = reader.nextInt();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                // Thrown as soon as the error object ends, so any members after it are never read.
                throw new ApiException(code, message);
            } else if (name.equals("data") && nextTokenNotNull(reader)) {
                result =  parse(reader);
            } else {
                reader.skipValue();
            }
        }
        return result;
    }

    public abstract Object parse(JsonReader reader);

    @Override
    public Object parseResponse(Response response) throws IOException, ApiException {
        Reader reader = response.body().charStream();
        JsonReader jsonReader = new JsonReader(reader);

        Object result = parseInternal(jsonReader);

        // close the top-level object
        jsonReader.endObject();

        reader.close();

        return result;
    }

    /**
     * Peeks without consuming, so the caller can still read or skip the value.
     */
    protected static boolean nextTokenNotNull(JsonReader jsonReader) throws IOException {
        return jsonReader.peek() != JsonToken.NULL;
    }
}
