/*
 * Reads a vehicle-encyclopedia JSON response in one forward pass with Gson's JsonReader and builds
 * a map from each numeric data key to an EncyclopediaVehicle. The top-level object is walked name
 * by name: "status" and unknown names are skipped, a non-null "error" object is turned into a
 * ResponseException, and the "data" object is walked one vehicle at a time. Each vehicle's fields
 * go straight to setters, with module arrays handed to getModules and the crew array read inline.
 * A vehicle enters the map only if its nation, class and tier checks pass, and the caller's Reader
 * is closed once the top-level object has been fully read.
 */
package wgn.api.request.parsers;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wgn.api.request.exceptions.ResponseException;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.encyclopedia.CompatibleModule;
import wgn.api.wotobject.encyclopedia.CrewMember;
import wgn.api.wotobject.encyclopedia.CrewRole;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicle;

/**
 * This class parses API responses and sets the proper values for {@link EncyclopediaVehicle} or throws an {@link ResponseException} if the response was not
 * correct.
 */
public class EncyclopediaParserUtils extends BasicParser {
    /**
     * Returns a map containing basic information about vehicles.
     * If there is an error in the response, then an {@link ResponseException} is thrown.
     * An {@link IOException} is thrown if the response cannot be read.
     *
     * @param info    {@link Reader} with the response
     * @return the map with properly filled {@link EncyclopediaVehicle EncyclopediaVehicles}
     * @throws IOException
     * @throws ResponseException
     */
    public static Map<Long, EncyclopediaVehicle> parseEncyclopediaVehicles(Reader info) throws IOException, ResponseException {
        // The JsonReader reads the caller's Reader strictly forward, so each branch below must
        // consume exactly one value per name it reads, or the following nextName call lands on the
        // wrong token.
        JsonReader jsonReader = new JsonReader(info);
        // Keyed by the number parsed from each data key; if a key repeats in the response, the
        // later vehicle replaces the earlier one.
        Map<Long, EncyclopediaVehicle> resultMap = new HashMap<>();

        // The response must start with a JSON object; any other first token makes beginObject fail
        // before anything is read.
        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // The value of "status" is never inspected; the only failure signal used is a non-null
            // "error" object.
            if (!name.equals("status")) {
                // When "error" is present but nextTokenNotNull reports false, the name falls
                // through to the final else branch and its value is skipped, so parsing goes on.
                if (name.equals("error") && nextTokenNotNull(jsonReader)) {
                    // These defaults reach the exception unchanged if "message" or "code" is
                    // missing or null: a null message and code 0.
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

                    // Closing the error object before throwing keeps the reader's nesting balanced
                    // at the point of failure.
                    jsonReader.endObject();

                    // The throw ends the method at once, so any vehicles already parsed are
                    // discarded and the Reader is not closed here.
                    throw new ResponseException(errorCode, errorMessage);
                } else if (name.equals("data") && nextTokenNotNull(jsonReader)) {

                    // "data" holds an object whose names are vehicle ids written as strings, each
                    // mapped to one vehicle object.
                    jsonReader.beginObject();

                    while (jsonReader.hasNext()) {
                        // The name is converted by longFromString; for a key such as "1" the
                        // resulting id is 1, which becomes the map key below.
                        long vehicleId = longFromString(jsonReader.nextName());

                        // Entries whose key yields 0, or whose value nextTokenNotNull reports as
                        // null, produce no vehicle.
                        if (vehicleId == 0 || !nextTokenNotNull(jsonReader)) {
                            continue;
                        }

                        EncyclopediaVehicle vehicle = new EncyclopediaVehicle();
                        // This flag starts true and is only ever cleared, so a single failing
                        // check among nation, type and level drops the whole vehicle even if every
                        // other field parsed.
                        boolean isVehicleValid = true;

                        jsonReader.beginObject();

                        while (jsonReader.hasNext()) {
                            String vehicleInfoName = jsonReader.nextName();

                            // The body's tank_id is stored on the object apart from the map key,
                            // and the two are never compared.
                            if (vehicleInfoName.equals("tank_id") && nextTokenNotNull(jsonReader)) {
                                Long id = jsonReader.nextLong();
                                vehicle.setVehicleId(id);
                            } else if (vehicleInfoName.equals("image") && nextTokenNotNull(jsonReader)) {
                                String image = jsonReader.nextString();
                                vehicle.setImage(image);
                            } else if (vehicleInfoName.equals("small_image") && nextTokenNotNull(jsonReader)) {
                                String image = jsonReader.nextString();
                                vehicle.setSmallImage(image);
                            } else if (vehicleInfoName.equals("nation")) {
                                if (nextTokenNotNull(jsonReader)) {
                                    String nationName = jsonReader.nextString();
                                    VehicleNation nation = VehicleNation.from(nationName);
                                    // A nation name that VehicleNation.from does not recognise
                                    // returns null, which is still set on the object but makes the
                                    // vehicle fail the check at the end.
                                    if (nation == null) {
                                        isVehicleValid = false;
                                    }
                                    vehicle.setNation(nation);
                                } else {
                                    isVehicleValid = false;
                                }

                            } else if (vehicleInfoName.equals("type")) {
                                if (nextTokenNotNull(jsonReader)) {
                                    String vehicleClassName = jsonReader.nextString();
                                    VehicleClass vehicleClass = VehicleClass.from(vehicleClassName);
                                    // An unrecognised class name behaves like an unknown nation:
                                    // the null is stored and the vehicle is later left out of the
                                    // map.
                                    if (vehicleClass == null) {
                                        isVehicleValid = false;
                                    }
                                    vehicle.setVehicleClass(vehicleClass);
                                } else {
                                    isVehicleValid = false;
                                }

                            } else if (vehicleInfoName.equals("level")) {
                                if (nextTokenNotNull(jsonReader)) {
                                    Integer tier = jsonReader.nextInt();
                                    // Valid tiers are 0 through 10 inclusive; for example 10
                                    // passes, while 11 or -1 clears the flag. The tier is still
                                    // set on the object either way.
                                    if (tier == null || tier < 0 || tier > 10) {
                                        isVehicleValid = false;
                                    }
                                    vehicle.setTier(tier);
                                } else {
                                    isVehicleValid = false;
                                }
                            } else if (vehicleInfoName.equals("name_i18n") && nextTokenNotNull(jsonReader)) {
                                String localizedName = jsonReader.nextString();
                                vehicle.setLocalizedName(localizedName);
                            } else if (vehicleInfoName.equals("price_xp") && nextTokenNotNull(jsonReader)) {
                                Integer priceXp = jsonReader.nextInt();
                                vehicle.setPriceXp(priceXp);
                            } else if (vehicleInfoName.equals("price_credit") && nextTokenNotNull(jsonReader)) {
                                Integer priceCredit = jsonReader.nextInt();
                                vehicle.setPriceCredit(priceCredit);
                            } else if (vehicleInfoName.equals("price_gold") && nextTokenNotNull(jsonReader)) {
                                Integer priceGold = jsonReader.nextInt();
                                vehicle.setPriceGold(priceGold);
                            } else if (vehicleInfoName.equals("gun_name") && nextTokenNotNull(jsonReader)) {
                                String gunName = jsonReader.nextString();
                                vehicle.setDefaultGunName(gunName);
                            } else if (vehicleInfoName.equals("is_gift") && nextTokenNotNull(jsonReader)) {
                                Boolean isGift = jsonReader.nextBoolean();
                                vehicle.setIsGift(isGift);
                            } else if (vehicleInfoName.equals("is_premium") && nextTokenNotNull(jsonReader)) {
                                Boolean isPremium = jsonReader.nextBoolean();
                                vehicle.setPremium(isPremium);
                            } else if (vehicleInfoName.equals("gun_max_ammo") && nextTokenNotNull(jsonReader)) {
                                Integer maxAmmo = jsonReader.nextInt();
                                vehicle.setAmmo(maxAmmo);
                            } else if (vehicleInfoName.equals("max_health") && nextTokenNotNull(jsonReader)) {
                                Integer maxHealth = jsonReader.nextInt();
                                vehicle.setHitPoints(maxHealth);
                            } else if (vehicleInfoName.equals("gun_damage_min") && nextTokenNotNull(jsonReader)) {
                                Integer minDamage = jsonReader.nextInt();
                                vehicle.setMinDamage(minDamage);
                            } else if (vehicleInfoName.equals("gun_damage_max") && nextTokenNotNull(jsonReader)) {
                                Integer maxDamage = jsonReader.nextInt();
                                vehicle.setMaxDamage(maxDamage);
                            } else if (vehicleInfoName.equals("gun_piercing_power_min") && nextTokenNotNull(jsonReader)) {
                                Integer minPenetration = jsonReader.nextInt();
                                vehicle.setMinPenetration(minPenetration);
                            } else if (vehicleInfoName.equals("gun_piercing_power_max") && nextTokenNotNull(jsonReader)) {
                                Integer maxPenetration = jsonReader.nextInt();
                                vehicle.setMaxPenetration(maxPenetration);
                            } else if (vehicleInfoName.equals("gun_rate") && nextTokenNotNull(jsonReader)) {
                                // The rate of fire is read as a double and narrowed to float, so a
                                // value such as 7.5 is kept exactly while very long fractions lose
                                // precision.
                                double rateOfFire = jsonReader.nextDouble();
                                vehicle.setRateOfFire((float) rateOfFire);
                            } else if (vehicleInfoName.equals("turret_armor_board") && nextTokenNotNull(jsonReader)) {
                                Integer turretArmorBoard = jsonReader.nextInt();
                                vehicle.setTurretArmorBoard(turretArmorBoard);
                            } else if (vehicleInfoName.equals("turret_armor_fedd") && nextTokenNotNull(jsonReader)) {
                                Integer turretArmorFedd = jsonReader.nextInt();
                                vehicle.setTurretArmorFedd(turretArmorFedd);
                            } else if (vehicleInfoName.equals("turret_armor_forehead") && nextTokenNotNull(jsonReader)) {
                                Integer turretArmorForehead = jsonReader.nextInt();
                                vehicle.setTurretArmorForehead(turretArmorForehead);
                            } else if (vehicleInfoName.equals("vehicle_armor_board") && nextTokenNotNull(jsonReader)) {
                                Integer hullArmorBoard = jsonReader.nextInt();
                                vehicle.setHullArmorBoard(hullArmorBoard);
                            } else if (vehicleInfoName.equals("vehicle_armor_fedd") && nextTokenNotNull(jsonReader)) {
                                Integer hullArmorFedd = jsonReader.nextInt();
                                vehicle.setHullArmorFedd(hullArmorFedd);
                            } else if (vehicleInfoName.equals("vehicle_armor_forehead") && nextTokenNotNull(jsonReader)) {
                                Integer hullArmorForehead = jsonReader.nextInt();
                                vehicle.setHullArmorForehead(hullArmorForehead);
                            } else if (vehicleInfoName.equals("engine_power") && nextTokenNotNull(jsonReader)) {
                                Integer enginePower = jsonReader.nextInt();
                                vehicle.setEnginePower(enginePower);
                            } else if (vehicleInfoName.equals("speed_limit") && nextTokenNotNull(jsonReader)) {
                                // Speed limit keeps full double precision, unlike rate of fire and
                                // load limit, which are narrowed to float.
                                double speedLimit = jsonReader.nextDouble();
                                vehicle.setSpeedLimit(speedLimit);
                            } else if (vehicleInfoName.equals("limit_weight") && nextTokenNotNull(jsonReader)) {
                                double loadLimit = jsonReader.nextDouble();
                                vehicle.setLoadLimit((float) loadLimit);
                            } else if (vehicleInfoName.equals("chassis_rotation_speed") && nextTokenNotNull(jsonReader)) {
                                Integer traverse = jsonReader.nextInt();
                                vehicle.setTraverse(traverse);
                            } else if (vehicleInfoName.equals("turret_rotation_speed") && nextTokenNotNull(jsonReader)) {
                                Integer turretTraverse = jsonReader.nextInt();
                                vehicle.setTurretTraverse(turretTraverse);
                            } else if (vehicleInfoName.equals("circular_vision_radius") && nextTokenNotNull(jsonReader)) {
                                Integer viewRange = jsonReader.nextInt();
                                vehicle.setViewRange(viewRange);
                            } else if (vehicleInfoName.equals("radio_distance") && nextTokenNotNull(jsonReader)) {
                                Integer signalRange = jsonReader.nextInt();
                                vehicle.setSignalRange(signalRange);
                            } else if (vehicleInfoName.equals("turrets") && nextTokenNotNull(jsonReader)) {
                                // getModules consumes the whole array through its closing bracket,
                                // which leaves the reader on the next vehicle field name.
                                vehicle.setCompatibleTurrets(getModules(jsonReader));
                            } else if (vehicleInfoName.equals("engines") && nextTokenNotNull(jsonReader)) {
                                vehicle.setCompatibleEngines(getModules(jsonReader));
                            } else if (vehicleInfoName.equals("guns") && nextTokenNotNull(jsonReader)) {
                                vehicle.setCompatibleGuns(getModules(jsonReader));
                            } else if (vehicleInfoName.equals("radios") && nextTokenNotNull(jsonReader)) {
                                vehicle.setCompatibleRadios(getModules(jsonReader));
                            } else if (vehicleInfoName.equals("chassis") && nextTokenNotNull(jsonReader)) {
                                vehicle.setCompatibleSuspensions(getModules(jsonReader));
                            } else if (vehicleInfoName.equals("crew") && nextTokenNotNull(jsonReader)) {
                                // The crew array is read inline: each non-null element is an
                                // object, and only its "role" name is used.
                                jsonReader.beginArray();
                                ArrayList<CrewMember> crewMembers = new ArrayList<>();

                                while (jsonReader.hasNext()) {
                                    if (nextTokenNotNull(jsonReader)) {
                                        jsonReader.beginObject();

                                        CrewMember crewMember = new CrewMember();

                                        while (jsonReader.hasNext()) {
                                            String crewAttributeName = jsonReader.nextName();

                                            if (crewAttributeName.equals("role") && nextTokenNotNull(jsonReader)) {
                                                // CrewRole.from maps the role string to a CrewRole;
                                                // other names inside the crew object are skipped.
                                                CrewRole role = CrewRole.from(jsonReader.nextString());
                                                crewMember.setRole(role);
                                            } else {
                                                jsonReader.skipValue();
                                            }
                                        }

                                        jsonReader.endObject();

                                        // A crew member whose role is missing, null or not
                                        // recognised is dropped, so the crew list can be shorter
                                        // than the array in the response.
                                        if (crewMember.getRole() != null) {
                                            crewMembers.add(crewMember);
                                        }
                                    }
                                }

                                jsonReader.endArray();

                                vehicle.setCrew(crewMembers);
                            } else {
                                // Unrecognised field names are skipped, so extra fields in the
                                // response do not break parsing.
                                jsonReader.skipValue();
                            }
                        }

                        // After this the reader is positioned on the next vehicle key in the data
                        // object, or on its closing brace.
                        jsonReader.endObject();

                        // Only vehicles that passed every nation, type and tier check are stored;
                        // entries that fail are consumed from the stream but never returned.
                        if (isVehicleValid) {
                            resultMap.put(vehicleId, vehicle);
                        }
                    }

                    // Closes the data object so the outer loop can carry on with any names that
                    // follow "data".
                    jsonReader.endObject();
                } else {
                    jsonReader.skipValue();
                }
            } else {
                jsonReader.skipValue();
            }
        }

        // The top-level object must be properly closed; trailing malformed content makes endObject
        // fail before the Reader is closed.
        jsonReader.endObject();
        // The Reader is closed only on this path, after the whole response has been read.
        info.close();
        return resultMap;
    }

    /**
     * Parses a list of {@link CompatibleModule CompatibleModules}.
     *
     * @param jsonReader to use
     * @return the list with the data
     * @throws IOException
     */
    private static ArrayList<CompatibleModule> getModules(JsonReader jsonReader) throws IOException {
        // The reader must be positioned at the start of an array; elements that nextTokenNotNull
        // reports as null add no module.
        jsonReader.beginArray();
        ArrayList<CompatibleModule> modules = new ArrayList<>();

        while (jsonReader.hasNext()) {
            if (nextTokenNotNull(jsonReader)) {
                jsonReader.beginObject();
                CompatibleModule compatibleModule = new CompatibleModule();

                while (jsonReader.hasNext()) {
                    String moduleAttributeName = jsonReader.nextName();
                    if (moduleAttributeName.equals("is_default") && nextTokenNotNull(jsonReader)) {
                        Boolean isDefault = jsonReader.nextBoolean();
                        compatibleModule.setIsDefault(isDefault);
                    } else if (moduleAttributeName.equals("module_id") && nextTokenNotNull(jsonReader)) {
                        Long moduleId = jsonReader.nextLong();
                        compatibleModule.setModuleId(moduleId);
                    } else {
                        jsonReader.skipValue();
                    }
                }

                jsonReader.endObject();

                // Only modules with a positive module_id are kept; for example an element holding
                // only {"is_default":true} has no id and is dropped, as is one with id 0.
                if (compatibleModule.getModuleId() != null && compatibleModule.getModuleId() > 0) {
                    modules.add(compatibleModule);
                }
            }
        }
        // Consumes the closing bracket so the caller continues at the next field name.
        jsonReader.endArray();
        return modules;
    }
}
