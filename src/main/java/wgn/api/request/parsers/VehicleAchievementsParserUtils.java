/*
 * Streams a JSON response with Gson's JsonReader and collects, for each vehicle object under data,
 * a map from achievement name to count, keyed by tank id. The top level is read key by key: status
 * is skipped, an error object becomes a ResponseException, and data is walked as account ids
 * mapping to arrays of vehicle objects. Unknown keys are skipped at every level, so the reader
 * keeps its place in the token stream.
 */
package wgn.api.request.parsers;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import wgn.api.request.exceptions.ResponseException;

/**
 * This class parses JSON stream from vehicle statistics request.
 * The response contains vehicle achievement data.
 */
public class VehicleAchievementsParserUtils extends BasicParser {
    /**
     * Result keys are tank ids, not account ids, so entries from every account share one map and a
     * later entry for the same tank replaces an earlier one.
     */
    public static Map<Long, Map<String, Integer>> parseVehicleAchievements(Reader reader) throws IOException, ResponseException {
        JsonReader jsonReader = new JsonReader(reader);
        Map<Long, Map<String, Integer>> achievements = new HashMap<Long, Map<String, Integer>>();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals("status")) {
                jsonReader.skipValue();
            } else if (name.equals("error") && nextTokenNotNull(jsonReader)) {
                // An error ends parsing. Code defaults to 0 and message to null when absent, the
                // error object is consumed to its end, and anything already read from data is lost
                // with the exception.
                jsonReader.beginObject();
                String errorMessage = null;
                int errorCode = 0;
                while (jsonReader.hasNext()) {
                    String errorValueName = jsonReader.nextName();
                    if (errorValueName.equals("message") && nextTokenNotNull(jsonReader)) {
                        errorMessage = jsonReader.nextString();
                    } else if (errorValueName.equals("code") && nextTokenNotNull(jsonReader)) {
                        errorCode = jsonReader.nextInt();
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
                throw new ResponseException(errorCode, errorMessage);
            } else if (name.equals("data") && nextTokenNotNull(jsonReader)) {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    if (nextTokenNotNull(jsonReader)) {
                        // Each data key must parse as a long, or Long.valueOf throws
                        // NumberFormatException.
                        long accountId = Long.valueOf(jsonReader.nextName());
                        if (nextTokenNotNull(jsonReader)) {
                            jsonReader.beginArray();
                            long vehicleId = 0;
                            while (jsonReader.hasNext()) {
                                if (nextTokenNotNull(jsonReader)) {
                                    jsonReader.beginObject();
                                    // A fresh map is made for each vehicle object, so an object
                                    // without an achievements key still yields an empty map.
                                    Map<String, Integer> vehicleAchievements = new HashMap<String, Integer>();
                                    while (jsonReader.hasNext()) {
                                        String valueName = jsonReader.nextName();
                                        if (valueName.equals("achievements") && nextTokenNotNull(jsonReader)) {
                                            jsonReader.beginObject();
                                            while (jsonReader.hasNext()) {
                                                if (nextTokenNotNull(jsonReader)) {
                                                    // Java evaluates arguments left to right, so the
                                                    // name is read before its integer value. A repeated
                                                    // name overwrites the earlier count, and a value
                                                    // outside int range makes nextInt throw.
                                                    vehicleAchievements.put(jsonReader.nextName(), jsonReader.nextInt());
                                                }
                                            }
                                            jsonReader.endObject();
                                        } else if (valueName.equals("tank_id") && nextTokenNotNull(jsonReader)) {
                                            vehicleId = jsonReader.nextLong();
                                        } else {
                                            jsonReader.skipValue();
                                        }
                                    }
                                    jsonReader.endObject();
                                    // The entry is stored only after endObject, so tank_id may
                                    // come before or after achievements in the object.
                                    achievements.put(vehicleId, vehicleAchievements);
                                }
                            }
                            jsonReader.endArray();
                        }
                    } else {
                        jsonReader.skipValue();
                    }
                }
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Closes the caller's reader once the outermost object has been fully consumed.
        reader.close();
        return achievements;
    }
}
