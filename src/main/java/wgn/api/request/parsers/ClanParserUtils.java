/*
 * Converts clan responses into domain objects. parseClan and its member helper read an org.json
 * tree. parseClanMembershipInfo takes a clan id from one account object. parseBattles streams a
 * whole response through Gson's JsonReader and hands each "data" entry to
 * GlobalWarParserUtils.parseClanBattles, which must consume exactly one value so the reader stays
 * aligned. Missing numeric fields fall back to 0 through the BasicParser helpers.
 */
package wgn.api.request.parsers;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

import wgn.api.request.exceptions.ResponseException;
import wgn.api.wotobject.Clan;
import wgn.api.wotobject.ClanBattle;
import wgn.api.wotobject.ClanMember;

public class ClanParserUtils extends BasicParser {
    public static Clan parseClan(JSONObject json) {
        // A null input yields null, which callers such as ClansParser check before using the
        // result.
        Clan result = null;
        if (json != null) {
            result = new Clan();
            result.setClanId(optLong(json, "clan_id"));
            result.setMembersCount(optInt(json, "members_count"));
            // optString without a default gives an empty string for a missing key, while the color
            // below defaults to null so its absence stays visible.
            result.setName(json.optString("name"));
            result.setDescription(json.optString("description"));
            result.setHtmlDescription(json.optString("description_html"));
            result.setAbbreviation(json.optString("abbreviation"));
            result.setMotto(json.optString("motto"));
            result.setCreatedAt(optLong(json, "created_at"));
            result.setUpdatedAt(optLong(json, "updated_at"));
            result.setClanColor(json.optString("color", null));
            result.setOwnerId(optLong(json, "owner_id"));

            //Emblems
            JSONObject emblemObject = json.optJSONObject("emblems");
            // Only emblem sizes present in the JSON are set, under the same keys the response
            // uses; absent sizes leave the Clan untouched.
            if (emblemObject != null) {
                String largeEmblemUrl = emblemObject.optString("large", null);
                if (largeEmblemUrl != null) {
                    result.setEmblemUrl("large", largeEmblemUrl);
                }
                String mediumEmblemUrl = emblemObject.optString("medium", null);
                if (mediumEmblemUrl != null) {
                    result.setEmblemUrl("medium", mediumEmblemUrl);
                }
                String smallEmblemUrl = emblemObject.optString("small", null);
                if (smallEmblemUrl != null) {
                    result.setEmblemUrl("small", smallEmblemUrl);
                }
                String bwTankEmblemUrl = emblemObject.optString("bw_tank", null);
                if (bwTankEmblemUrl != null) {
                    result.setEmblemUrl("bw_tank", bwTankEmblemUrl);
                }
            }

            JSONObject privateStuff = json.optJSONObject("private");
            // Treasury is read only when a "private" block is present; otherwise its setter is
            // never called.
            if (privateStuff != null) {
                result.setTreasury(optInt(privateStuff, "treasury"));
            }


            JSONObject membersJSON = json.optJSONObject("members");
            if (membersJSON != null) {
                ArrayList<ClanMember> members = new ArrayList<ClanMember>();
                // Members follow the key order of the members object. A value that is not an
                // object makes optJSONObject return null, parseClanMember return null, and that
                // entry is dropped.
                Iterator<String> keys = membersJSON.keys();
                while (keys.hasNext()) {
                    ClanMember newMember = parseClanMember(membersJSON.optJSONObject(keys.next()));
                    if (newMember != null) {
                        members.add(newMember);
                    }
                }
                // Without a "members" object setMembers is not called, so the Clan keeps whatever
                // members it had by default.
                result.setMembers(members);
            }
        }
        return result;
    }

    private static ClanMember parseClanMember(JSONObject json) {
        ClanMember result = null;
        if (json != null) {
            result = new ClanMember();
            result.setCreatedAt(optLong(json, "created_at"));
            String role = json.optString("role", null);
            // Both role strings default to null when absent, but the localized role below uses
            // optString's empty-string default, so one missing key gives null in one setter and ""
            // in the other.
            String roleI18n = json.optString("role_i18n", null);

            result.setRoleKey(role);
            result.setRoleI18n(roleI18n);

            result.setLocalizedRole(json.optString("role_i18n"));
            result.setUpdatedAt(optLong(json, "updated_at"));

            result.setAccountId(optLong(json, "account_id"));
            result.setAccountName(json.optString("account_name", null));
        }
        return result;
    }

    public static Long parseClanMembershipInfo(JSONObject json) {
        // optLong gives 0 when "clan_id" is missing, null or not numeric, and the result is boxed,
        // so an account without a clan comes back as 0.
        return json.optLong("clan_id");
    }

    @SneakyThrows
    public static Map<Long, List<ClanBattle>> parseBattles(Reader reader) throws IOException {
        JsonReader jsonReader = new JsonReader(reader);
        Map<Long, List<ClanBattle>> object = new HashMap<Long, List<ClanBattle>>();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (!name.equals("status")) {
                // The error object is read to its end for message and code, which stay null and 0
                // if absent. ResponseException then aborts the parse and discards any battles
                // already collected.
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
                            // Each key under "data" must be a decimal clan id, because
                            // Long.parseLong throws NumberFormatException otherwise. The battle
                            // parser then consumes the value after the name.
                            object.put(Long.parseLong(jsonReader.nextName()), GlobalWarParserUtils.parseClanBattles(jsonReader));
                        }
                    }
                    jsonReader.endObject();
                } else {
                    // Any other top-level key, or an "error" or "data" value that is JSON null, is
                    // skipped so the reader moves on to the next name.
                    jsonReader.skipValue();
                }
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        reader.close();
        return object;
    }


}
