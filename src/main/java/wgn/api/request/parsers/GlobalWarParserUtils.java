/*
 * Helpers that each read one global-war structure from a JsonReader the caller has already
 * positioned. Unlike the response parsers they take no Reader, do not handle "status" or "error",
 * and close nothing. parseProvince reads a single province object, including its list of neighbour
 * names. parseClanBattles reads an array of battle objects, each of which may hold a list of
 * province names and a list of arena objects. Both leave the reader just past the value they
 * consumed.
 */
package wgn.api.request.parsers;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wgn.api.wotobject.Arena;
import wgn.api.wotobject.ClanBattle;
import wgn.api.wotobject.ClanBattleType;
import wgn.api.wotobject.ClanProvinceType;
import wgn.api.wotobject.Province;

/**
 * Support methods for parsing global war provinces and clan battles.
 */
public class GlobalWarParserUtils extends BasicParser{
    /**
     * The next token must be the start of a province object; unrecognised names, and recognised
     * names whose value nextTokenNotNull reports as null, are skipped.
     */
    public static Province parseProvince(JsonReader jsonReader) throws IOException {
        Province province = new Province();

        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            String provinceAttributeName = jsonReader.nextName();

            if (provinceAttributeName.equals("arena_name") && nextTokenNotNull(jsonReader)) {
                String arenaName = jsonReader.nextString();
                province.setArenaName(arenaName);
            } else if (provinceAttributeName.equals("attacked") && nextTokenNotNull(jsonReader)) {
                Boolean isAttacked = jsonReader.nextBoolean();
                province.setAttacked(isAttacked);
            } else if (provinceAttributeName.equals("combats_running") && nextTokenNotNull(jsonReader)) {
                Boolean isCombatRunning = jsonReader.nextBoolean();
                province.setCombatsRunning(isCombatRunning);
            } else if (provinceAttributeName.equals("map_id") && nextTokenNotNull(jsonReader)) {
                String mapId = jsonReader.nextString();
                province.setMapId(mapId);
            } else if (provinceAttributeName.equals("name") && nextTokenNotNull(jsonReader)) {
                String name = jsonReader.nextString();
                // Both "name" and "province_i18n" are stored through setMapName, so whichever
                // appears later in the object is the value kept.
                province.setMapName(name);
            } else if (provinceAttributeName.equals("province_i18n") && nextTokenNotNull(jsonReader)) {
                String provinceName = jsonReader.nextString();
                province.setMapName(provinceName);
            } else if (provinceAttributeName.equals("occupancy_time") && nextTokenNotNull(jsonReader)) {
                Integer occupancyTime = jsonReader.nextInt();
                province.setOccupancyTime(occupancyTime);
            } else if (provinceAttributeName.equals("prime_time") && nextTokenNotNull(jsonReader)) {
                // prime_time is read as a long, so the response must give it as an integer value.
                Long primeTime = jsonReader.nextLong();
                province.setPrimeTime(primeTime);
            } else if (provinceAttributeName.equals("province_id") && nextTokenNotNull(jsonReader)) {
                String provinceId = jsonReader.nextString();
                province.setProvinceId(provinceId);
            } else if (provinceAttributeName.equals("revenue") && nextTokenNotNull(jsonReader)) {
                Integer revenue = jsonReader.nextInt();
                province.setRevenue(revenue);
            } else if (provinceAttributeName.equals("vehicle_max_level") && nextTokenNotNull(jsonReader)) {
                Integer vehicleMaxLevel = jsonReader.nextInt();
                province.setVehicleMaxTier(vehicleMaxLevel);
            } else if (provinceAttributeName.equals("type") && nextTokenNotNull(jsonReader)) {
                String type = jsonReader.nextString();
                // "type" and "status" both feed setType through ClanProvinceType.from, so the
                // later of the two in the object sets the final type.
                province.setType(ClanProvinceType.from(type));
            } else if (provinceAttributeName.equals("status") && nextTokenNotNull(jsonReader)) {
                String type = jsonReader.nextString();
                province.setType(ClanProvinceType.from(type));
            } else if (provinceAttributeName.equals("clan_id") && nextTokenNotNull(jsonReader)) {
                Long clanId = jsonReader.nextLong();
                province.setCLanId(clanId);
            } else if (provinceAttributeName.equals("neighbors") && nextTokenNotNull(jsonReader)) {
                if (nextTokenNotNull(jsonReader)) {
                    // Neighbours arrive as an array of strings; entries that nextTokenNotNull
                    // reports as null are skipped, not added.
                    jsonReader.beginArray();

                    List<String> neighbors = new ArrayList<>();

                    while (jsonReader.hasNext()) {
                        if (nextTokenNotNull(jsonReader)) {
                            String neighbor = jsonReader.nextString();
                            neighbors.add(neighbor);
                        } else {
                            jsonReader.skipValue();
                        }
                    }

                    jsonReader.endArray();

                    // The list is set only after the closing bracket is read, so a province whose
                    // neighbours value was null keeps whatever neighbours it had by default.
                    province.setNeighbors(neighbors);
                }
            } else {
                jsonReader.skipValue();
            }
        }

        // Consumes the province's closing brace so the caller resumes at the token that follows.
        jsonReader.endObject();

        return province;
    }

    /**
     * The next token must be the start of an array of battle objects; elements that
     * nextTokenNotNull reports as null are skipped, not turned into battles.
     */
    public static List<ClanBattle> parseClanBattles(JsonReader jsonReader) throws IOException {
        List<ClanBattle> battles = new ArrayList<>();

        jsonReader.beginArray();

        while (jsonReader.hasNext()) {
            if (nextTokenNotNull(jsonReader)) {
                jsonReader.beginObject();

                ClanBattle battle = new ClanBattle();

                while (jsonReader.hasNext()) {
                    String battleAttributeName = jsonReader.nextName();

                    // "started", "time", "type", "provinces" and "arenas" are read without a null
                    // check, so the response must give each of them a value of the expected kind.
                    if (battleAttributeName.equals("started")) {
                        Boolean hasStarted = jsonReader.nextBoolean();
                        battle.setStarted(hasStarted);
                    } else if (battleAttributeName.equals("time")) {
                        Long time = jsonReader.nextLong();
                        battle.setTime(time);
                    } else if (battleAttributeName.equals("type")) {
                        String type = jsonReader.nextString();
                        // The type string is stored as returned by ClanBattleType.from.
                        battle.setType(ClanBattleType.from(type));
                    } else if (battleAttributeName.equals("provinces")) {
                        // Province names are collected into a list; entries that nextTokenNotNull
                        // reports as null are skipped.
                        jsonReader.beginArray();
                        List<String> provinceNames = new ArrayList<>();

                        while (jsonReader.hasNext()) {
                            if (nextTokenNotNull(jsonReader)) {
                                String provinceName = jsonReader.nextString();
                                provinceNames.add(provinceName);
                            } else {
                                jsonReader.skipValue();
                            }
                        }
                        battle.setProvinces(provinceNames);

                        jsonReader.endArray();
                    } else if (battleAttributeName.equals("arenas")) {
                        // Arenas are objects; only "name_i18n" and "name" are read from each, and
                        // other names are skipped.
                        jsonReader.beginArray();

                        List<Arena> arenas = new ArrayList<>();

                        while (jsonReader.hasNext()) {
                            if (nextTokenNotNull(jsonReader)) {
                                jsonReader.beginObject();

                                Arena arena = new Arena();

                                while (jsonReader.hasNext()) {
                                    if (nextTokenNotNull(jsonReader)) {
                                        String arenaAttributeName = jsonReader.nextName();

                                        if (arenaAttributeName.equals("name_i18n")) {
                                            String localizedName = jsonReader.nextString();
                                            arena.setLocalizedName(localizedName);
                                        } else if (arenaAttributeName.equals("name")) {
                                            String name = jsonReader.nextString();
                                            arena.setName(name);
                                        } else {
                                            jsonReader.skipValue();
                                        }
                                    }
                                }

                                // Each arena object is added whether or not either name field was
                                // present.
                                arenas.add(arena);

                                jsonReader.endObject();
                            } else {
                                jsonReader.skipValue();
                            }
                        }

                        battle.setArenas(arenas);

                        jsonReader.endArray();
                    } else {
                        jsonReader.skipValue();
                    }
                }

                // Every battle object read is added, even one that carried none of the known
                // fields.
                battles.add(battle);

                jsonReader.endObject();
            } else {
                jsonReader.skipValue();
            }
        }

        // Consumes the array's closing bracket, leaving the reader on the next value for the
        // caller.
        jsonReader.endArray();

        return battles;
    }
}
