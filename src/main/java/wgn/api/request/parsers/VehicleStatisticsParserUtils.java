/*
 * Streams a JSON response with Gson's JsonReader into VehicleStatistics objects keyed by tank id.
 * The outer loop handles the status, error and data keys, and data is walked as account ids
 * mapping to arrays of vehicle objects. Each vehicle object fills one VehicleStatistics: the clan,
 * all and company sub-objects go through parseStatistics, while mastery, tank id, max xp and the
 * garage flag are read directly. Keys that are not recognised at any level are skipped with
 * skipValue, so the reader keeps its place in the token stream.
 */
package wgn.api.request.parsers;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import wgn.api.request.exceptions.ResponseException;
import wgn.api.wotobject.Statistic;
import wgn.api.wotobject.Vehicle;
import wgn.api.wotobject.VehicleStatistics;

/**
 * This class parses JSON stream from vehicle statistics request.
 * The response contains vehicle data along with vehicle statistics.
 */
public class VehicleStatisticsParserUtils extends BasicParser {
    /**
     * The result is keyed by tank id alone, so vehicle objects from every account land in one map
     * and a later object with the same tank id replaces the earlier one. An empty data object
     * yields an empty map.
     */
    public static Map<Long, VehicleStatistics> parseVehicleStatistics(Reader reader) throws IOException, ResponseException {
        JsonReader jsonReader = new JsonReader(reader);
        Map<Long, VehicleStatistics> vehicleStatistics = new HashMap<Long, VehicleStatistics>();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals("status")) {
                jsonReader.skipValue();
            } else if (name.equals("error") && nextTokenNotNull(jsonReader)) {
                // An error object ends parsing. The code defaults to 0 and the message to null
                // when absent, the object is consumed to its end, and the thrown ResponseException
                // discards any statistics gathered so far.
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
                        // Each data key is an account id string and must parse as a long, or
                        // Long.valueOf throws NumberFormatException.
                        long accountId = Long.valueOf(jsonReader.nextName());
                        if (nextTokenNotNull(jsonReader)) {
                            jsonReader.beginArray();
                            long vehicleId = 0;
                            while (jsonReader.hasNext()) {
                                if (nextTokenNotNull(jsonReader)) {
                                    jsonReader.beginObject();
                                    // One VehicleStatistics is made per vehicle object. Fields
                                    // whose key is missing or fails the null guard keep whatever
                                    // the object's constructor set.
                                    VehicleStatistics vehicleStat = new VehicleStatistics();
                                    while (jsonReader.hasNext()) {
                                        String valueName = jsonReader.nextName();
                                        // Each of clan, all and company is handed to
                                        // parseStatistics, which consumes that whole sub-object,
                                        // so the loop resumes at the vehicle object's next key.
                                        if (valueName.equals("clan") && nextTokenNotNull(jsonReader)) {
                                            vehicleStat.setClanStatistic(parseStatistics(jsonReader));
                                        } else if (valueName.equals("all") && nextTokenNotNull(jsonReader)) {
                                            vehicleStat.setSummaryStatistic(parseStatistics(jsonReader));
                                        } else if (valueName.equals("company") && nextTokenNotNull(jsonReader)) {
                                            vehicleStat.setCompanyStatistic(parseStatistics(jsonReader));
                                        } else if (valueName.equals("mark_of_mastery") && nextTokenNotNull(jsonReader)) {
                                            vehicleStat.setMarkOfMastery(Vehicle.MasteryBadge.from(jsonReader.nextInt()));
                                        } else if (valueName.equals("tank_id")  && nextTokenNotNull(jsonReader)) {
                                            // The tank id is kept in the local as well as in the
                                            // object because it is the key used when the object is
                                            // stored.
                                            vehicleId = jsonReader.nextLong();
                                            vehicleStat.setVehicleId(vehicleId);
                                        } else if (valueName.equals("max_xp")  && nextTokenNotNull(jsonReader)) {
                                            vehicleStat.setMaxXp(jsonReader.nextInt());
                                        } else if (valueName.equals("in_garage") && nextTokenNotNull(jsonReader)) {
                                            vehicleStat.setInGarage(jsonReader.nextBoolean());
                                        } else {
                                            jsonReader.skipValue();
                                        }
                                    }
                                    jsonReader.endObject();
                                    // The object is stored after endObject, so tank_id may appear
                                    // anywhere among the vehicle's keys.
                                    vehicleStatistics.put(vehicleId, vehicleStat);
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
        // Closes the caller's reader once the whole response object has been consumed.
        reader.close();
        return vehicleStatistics;
    }

    /**
     * Reads one statistics object, starting at its opening brace and ending after its closing
     * brace. It sets each known counter and skips all other keys, and counters absent from the
     * JSON are not set here.
     */
    private static Statistic parseStatistics(JsonReader jsonReader) throws IOException {
        Statistic statistics = new Statistic();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String valueName = jsonReader.nextName();
            if (valueName.equals("wins") && nextTokenNotNull(jsonReader)) {
                statistics.setWins(jsonReader.nextInt());
            } else if (valueName.equals("battles") && nextTokenNotNull(jsonReader)) {
                statistics.setBattles(jsonReader.nextInt());
            } else if (valueName.equals("battle_avg_xp") && nextTokenNotNull(jsonReader)) {
                statistics.setBattleAvgXp(jsonReader.nextInt());
            } else if (valueName.equals("capture_points") && nextTokenNotNull(jsonReader)) {
                statistics.setCapturePoints(jsonReader.nextInt());
            } else if (valueName.equals("damage_dealt") && nextTokenNotNull(jsonReader)) {
                // Damage, hits, hit percentage, shots and xp are read with nextLong. The other
                // counters use nextInt, which throws NumberFormatException for a value that does
                // not fit an int.
                statistics.setDamageDealt(jsonReader.nextLong());
            } else if (valueName.equals("damage_received") && nextTokenNotNull(jsonReader)) {
                statistics.setDamageReceived(jsonReader.nextLong());
            } else if (valueName.equals("draws") && nextTokenNotNull(jsonReader)) {
                statistics.setDraws(jsonReader.nextInt());
            } else if (valueName.equals("dropped_capture_points") && nextTokenNotNull(jsonReader)) {
                statistics.setDroppedCapturePoints(jsonReader.nextInt());
            } else if (valueName.equals("frags") && nextTokenNotNull(jsonReader)) {
                statistics.setFrags(jsonReader.nextInt());
            } else if (valueName.equals("hits") && nextTokenNotNull(jsonReader)) {
                statistics.setHits(jsonReader.nextLong());
            } else if (valueName.equals("hits_percents") && nextTokenNotNull(jsonReader)) {
                statistics.setHitsPercents(jsonReader.nextLong());
            } else if (valueName.equals("losses") && nextTokenNotNull(jsonReader)) {
                statistics.setLosses(jsonReader.nextInt());
            } else if (valueName.equals("shots") && nextTokenNotNull(jsonReader)) {
                statistics.setShots(jsonReader.nextLong());
            } else if (valueName.equals("spotted") && nextTokenNotNull(jsonReader)) {
                statistics.setSpotted(jsonReader.nextInt());
            } else if (valueName.equals("survived_battles") && nextTokenNotNull(jsonReader)) {
                statistics.setSurvivedBattles(jsonReader.nextInt());
            } else if (valueName.equals("xp") && nextTokenNotNull(jsonReader)){
                statistics.setXp(jsonReader.nextLong());
            } else {
                jsonReader.skipValue();
            }
        }
        // Consuming the closing brace here leaves the caller's reader at the next key of the
        // vehicle object.
        jsonReader.endObject();
        return statistics;
    }
}
