/*
 * Reads a gun-module JSON response in one pass and returns a map from each numeric data key to a
 * Gun. The envelope is handled as in the other parsers: "status" and unknown names are skipped, a
 * non-null "error" object becomes a ResponseException, and the "data" object is walked one gun at
 * a time. Scalar fields go to setters, while the "turrets", "damage" and "piercing_power" arrays
 * are each collected into a list of Long. The caller's Reader is closed after the top-level object
 * has been read.
 */
package wgn.api.request.parsers;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wgn.api.request.exceptions.ResponseException;
import wgn.api.wotobject.encyclopedia.Gun;

/**
 * This class parses API responses and sets the proper values for {@link Gun} or throws an {@link ResponseException} if the response was not
 * correct.
 */
public class GunParserUtils extends BasicParser{
    /**
     * Returns a map containing information for guns.
     * If there is an error in the response, then an {@link ResponseException} is thrown.
     * An {@link IOException} is thrown if the response cannot be read.
     *
     * @param info {@link Reader} with the response
     * @return         the map with the data
     * @throws IOException
     * @throws ResponseException
     */
    public static Map<Long, Gun> parseGun(Reader info) throws IOException, ResponseException {
        JsonReader jsonReader = new JsonReader(info);
        Map<Long, Gun> resultMap = new HashMap<>();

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

                    // Throwing here discards any guns already parsed, and the Reader is left open.
                    throw new ResponseException(errorCode, errorMessage);
                } else if (name.equals("data") && nextTokenNotNull(jsonReader)) {

                    jsonReader.beginObject();

                    while (jsonReader.hasNext()) {
                        // Each data key is a module id in string form; longFromString turns a key
                        // such as "1" into 1.
                        long gunModuleId = longFromString(jsonReader.nextName());

                        if (gunModuleId == 0 || !nextTokenNotNull(jsonReader)) {
                            // The value of a rejected entry is skipped before continuing, so the
                            // reader stays aligned on the next key.
                            jsonReader.skipValue();
                            continue;
                        }

                        Gun gun = new Gun();

                        jsonReader.beginObject();

                        while (jsonReader.hasNext()) {
                            String gunInfoName = jsonReader.nextName();

                            if (gunInfoName.equals("module_id") && nextTokenNotNull(jsonReader)) {
                                Long moduleId = jsonReader.nextLong();
                                gun.setModuleId(moduleId);
                            } else if (gunInfoName.equals("name_i18n") && nextTokenNotNull(jsonReader)) {
                                String localizedName = jsonReader.nextString();
                                gun.setLocalizedName(localizedName);
                            } else if (gunInfoName.equals("rate") && nextTokenNotNull(jsonReader)) {
                                // The rate is read as a double and narrowed to float, so a value
                                // such as 7.5 is kept exactly.
                                double rateOfFire = jsonReader.nextDouble();
                                gun.setRateOfFire((float) rateOfFire);
                            } else if (gunInfoName.equals("price_credit") && nextTokenNotNull(jsonReader)) {
                                Integer priceCredit = jsonReader.nextInt();
                                gun.setPriceCredit(priceCredit);
                            } else if (gunInfoName.equals("level") && nextTokenNotNull(jsonReader)) {
                                Integer tier = jsonReader.nextInt();
                                gun.setTier(tier);
                            } else if (gunInfoName.equals("turrets") && nextTokenNotNull(jsonReader)) {
                                // Turret ids are read as longs into a list; each non-null entry is
                                // added in response order.
                                jsonReader.beginArray();
                                ArrayList<Long> turrets = new ArrayList<>();

                                while (jsonReader.hasNext()) {
                                    if (nextTokenNotNull(jsonReader)) {
                                        Long turretId = jsonReader.nextLong();
                                        turrets.add(turretId);
                                    }
                                }

                                jsonReader.endArray();

                                gun.setCompatibleTurrets(turrets);
                            } else if (gunInfoName.equals("damage") && nextTokenNotNull(jsonReader)) {
                                // Damage values are read with nextLong, so each entry must be an
                                // integer; a fractional value makes nextLong fail.
                                jsonReader.beginArray();
                                ArrayList<Long> damages = new ArrayList<>();

                                while (jsonReader.hasNext()) {
                                    if (nextTokenNotNull(jsonReader)) {
                                        Long damage = jsonReader.nextLong();
                                        damages.add(damage);
                                    }
                                }

                                jsonReader.endArray();

                                gun.setDamage(damages);
                            } else if (gunInfoName.equals("piercing_power") && nextTokenNotNull(jsonReader)) {
                                // Piercing-power values are read the same way as damage, as
                                // integer longs in response order.
                                jsonReader.beginArray();
                                ArrayList<Long> piercingPowers = new ArrayList<>();

                                while (jsonReader.hasNext()) {
                                    if (nextTokenNotNull(jsonReader)) {
                                        Long piercingPower = jsonReader.nextLong();
                                        piercingPowers.add(piercingPower);
                                    }
                                }

                                jsonReader.endArray();

                                gun.setPiercingPower(piercingPowers);
                            } else {
                                jsonReader.skipValue();
                            }
                        }

                        jsonReader.endObject();

                        // Every parsed gun is stored under its key; its module_id field, if
                        // present, is never compared with that key.
                        resultMap.put(gunModuleId, gun);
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
        info.close();
        // The Reader is closed only on this path, after the whole response was read without an
        // error object.
        return resultMap;
    }
}
