/*
 * Reads an engine-module JSON response in one pass and returns a map from each numeric data key to
 * an Engine. The envelope is handled as in the other parsers: "status" and unknown names are
 * skipped, a non-null "error" object becomes a ResponseException, and the "data" object is walked
 * entry by entry. Each engine object's fields are copied to setters without any range checks, so
 * every entry with a nonzero key and a non-null value is stored. The caller's Reader is closed
 * after the top-level object has been read.
 */
package wgn.api.request.parsers;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import wgn.api.request.exceptions.ResponseException;
import wgn.api.wotobject.encyclopedia.Engine;

/**
 * This class parses API responses and sets the proper values for {@link Engine} or throws an {@link ResponseException} if the response was not
 * correct.
 */
public class EngineParserUtils extends BasicParser{
    /**
     * Returns a map containing information for engines.
     * If there is an error in the response, then an {@link ResponseException} is thrown.
     * An {@link IOException} is thrown if the response cannot be read.
     *
     * @param info {@link Reader} with the response
     * @return the map with the data
     * @throws IOException
     * @throws ResponseException
     */
    public static Map<Long, Engine> parseEngine(Reader info) throws IOException, ResponseException {
        JsonReader jsonReader = new JsonReader(info);
        Map<Long, Engine> resultMap = new HashMap<>();

        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (!name.equals("status")) {
                // A non-null error object aborts the parse; a null "error" value falls through to
                // the final else branch and is skipped.
                if (name.equals("error") && nextTokenNotNull(jsonReader)) {
                    String errorMessage = null;
                    int errorCode = 0;

                    jsonReader.beginObject();

                    while (jsonReader.hasNext()) {
                        String errorInfoName = jsonReader.nextName();

                        if (errorInfoName.equals("message") && nextTokenNotNull(jsonReader)) {
                            errorMessage = jsonReader.nextString();
                        } else if (errorInfoName.equals("code") && nextTokenNotNull(jsonReader)) {
                            errorCode = jsonReader.nextInt();
                        } else {
                            jsonReader.skipValue();
                        }
                    }

                    jsonReader.endObject();

                    // Throwing here discards any engines already parsed, and the Reader is left
                    // open.
                    throw new ResponseException(errorCode, errorMessage);
                } else if (name.equals("data") && nextTokenNotNull(jsonReader)) {

                    jsonReader.beginObject();

                    while (jsonReader.hasNext()) {
                        // Each data key is a module id in string form; longFromString turns a key
                        // such as "1" into 1.
                        long engineId = longFromString(jsonReader.nextName());

                        if (engineId == 0 || !nextTokenNotNull(jsonReader)) {
                            // The entry's value is skipped before continuing, so the reader moves
                            // on to the next key instead of leaving that value unread.
                            jsonReader.skipValue();
                            continue;
                        }

                        Engine engine = new Engine();

                        jsonReader.beginObject();

                        while (jsonReader.hasNext()) {
                            String engineInfoName = jsonReader.nextName();

                            if (engineInfoName.equals("module_id") && nextTokenNotNull(jsonReader)) {
                                Long moduleId = jsonReader.nextLong();
                                engine.setModuleId(moduleId);
                            } else if (engineInfoName.equals("name_i18n") && nextTokenNotNull(jsonReader)) {
                                String localizedName = jsonReader.nextString();
                                engine.setLocalizedName(localizedName);
                            } else if (engineInfoName.equals("power") && nextTokenNotNull(jsonReader)) {
                                Integer power = jsonReader.nextInt();
                                engine.setPower(power);
                            } else if (engineInfoName.equals("fire_starting_chance") && nextTokenNotNull(jsonReader)) {
                                // fire_starting_chance must be an integer in the response; nextInt
                                // fails on a value with a fractional part.
                                Integer chanceOfFire = jsonReader.nextInt();
                                engine.setChanceOfFire(chanceOfFire);
                            } else if (engineInfoName.equals("price_credit") && nextTokenNotNull(jsonReader)) {
                                Integer priceCredit = jsonReader.nextInt();
                                engine.setPriceCredit(priceCredit);
                            } else if (engineInfoName.equals("level") && nextTokenNotNull(jsonReader)) {
                                Integer tier = jsonReader.nextInt();
                                engine.setTier(tier);
                            } else {
                                jsonReader.skipValue();
                            }
                        }

                        jsonReader.endObject();

                        // Every parsed engine is stored, even one that lacked module_id; the
                        // body's module_id is never compared with the map key.
                        resultMap.put(engineId, engine);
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
        // The Reader is closed only when the response was fully read without an error object.
        info.close();
        return resultMap;
    }
}
