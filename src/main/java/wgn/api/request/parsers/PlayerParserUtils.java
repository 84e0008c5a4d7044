/*
 * Turns API responses about players into model objects, in two styles. The DOM helpers take
 * org.json objects that are already parsed: parsePlayer hands its statistics object to
 * parsePlayerStatistic, which runs parseStatistic once per battle mode, and parseRatingTypes
 * produces the RatingsType objects whose rank fields parseAccountRatings later looks up. The
 * streaming helpers read a whole response from a Reader with Gson's JsonReader. Each walks a root
 * object whose data member holds entries keyed by name or player id, and whose error member
 * becomes a thrown ResponseException. On a normal return they close the Reader after the root's
 * closing brace.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.request.exceptions.ResponseException;
import wgn.api.wotobject.Account;
import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.Achievement;
import wgn.api.wotobject.AchievementCollection;
import wgn.api.wotobject.Player;
import wgn.api.wotobject.PlayerStatistic;
import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.Rating;
import wgn.api.wotobject.RatingCollection;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.Statistic;
import wgn.api.wotobject.MasteryBadge;
import wgn.api.wotobject.Vehicle;
import wgn.api.wotobject.VehicleStatistic;
import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

/**
 * Every method here is static, so the class is used without an instance. Extending BasicParser
 * supplies the optInt, optLong, optBoolean, optFloat and nextTokenNotNull helpers called
 * throughout. The value those opt helpers give for a missing key is therefore decided in
 * BasicParser, not here.
 */
public class PlayerParserUtils extends BasicParser {


    /**
     * A null input returns null, so callers can pass an optJSONObject result straight in. The
     * nickname is null when the key is missing, because optString is given null as its fallback
     * rather than an empty string.
     */
    public static Player parsePlayer(JSONObject jsonObject) {
        if (jsonObject != null) {
            Player player = new Player();
            player.setNickname(jsonObject.optString("nickname", null));

            // optJSONObject yields null when statistics is missing or is not an object, and
            // parsePlayerStatistic passes that null through, so the player then has no statistic
            // rather than an empty one.
            player.setStatistic(parsePlayerStatistic(jsonObject.optJSONObject("statistics")));
            return player;
        } else {
            return null;
        }
    }


    /**
     * Copies the scalar account fields through BasicParser's opt helpers, so a missing key stores
     * whatever those helpers return. premium_expires_at is read as a long, while gold, free_xp and
     * credits are read as ints.
     */
    public static Account parseAccount(JSONObject jsonObject) {
        if (jsonObject != null) {
            Account account = new Account();
            account.setAccountType(jsonObject.optString("account_type", null));
            account.setGold(optInt(jsonObject, "gold"));
            account.setFreeXp(optInt(jsonObject, "free_xp"));
            account.setIsPremium(optBoolean(jsonObject, "is_premium"));
            account.setIsBoundToPhone(optBoolean(jsonObject, "is_bound_to_phone"));
            account.setCredits(optInt(jsonObject, "credits"));
            account.setPremiumExpiresAt(optLong(jsonObject, "premium_expires_at"));
            // Ban state is derived rather than copied. org.json's isNull is true both for a
            // missing ban_info key and for an explicit JSON null, so only a present, non-null
            // ban_info marks the account banned, and only then is ban_time read. Example:
            // {"ban_info": {}, "ban_time": 100} gives isBan true and banTime from optLong;
            // {"ban_info": null} gives isBan false and leaves banTime unset.
            if (!jsonObject.isNull("ban_info")) {
                account.setIsBan(true);
                account.setBanTime(optLong(jsonObject, "ban_time"));
            } else {
                account.setIsBan(false);
            }
            // Friends stay unset, not empty, when the key is missing or is not an array.
            // JSONArray.optLong yields 0 for an element that is not a number, so such an element
            // becomes friend id 0 in the list instead of being dropped.
            JSONArray accountFriendsJson = jsonObject.optJSONArray("friends");
            if (accountFriendsJson != null) {
                List<Long> friends = new ArrayList<>();
                for (int i = 0; i < accountFriendsJson.length(); i++) {
                    friends.add(accountFriendsJson.optLong(i));
                }
                account.setFriends(friends);
            }
            return account;
        } else {
            return null;
        }
    }

    /**
     * Each of the four battle-mode sub-objects (clan, historical, company and all) is parsed
     * independently by parseStatistic. A missing one leaves its slot unset instead of holding an
     * empty Statistic, so readers of PlayerStatistic must expect null per mode.
     */
    public static PlayerStatistic parsePlayerStatistic(JSONObject jsonObject) {
        if (jsonObject != null) {
            PlayerStatistic playerStatistic = new PlayerStatistic();
            playerStatistic.setMaxXp(optInt(jsonObject, "max_xp"));
            JSONObject clanJsonObject = jsonObject.optJSONObject("clan");
            if (clanJsonObject != null) {
                playerStatistic.setClanStatistic(parseStatistic(clanJsonObject));
            }
            JSONObject historicalJsonObject = jsonObject.optJSONObject("historical");
            if (historicalJsonObject != null) {
                playerStatistic.setHistoricalStatistic(parseStatistic(historicalJsonObject));
            }
            JSONObject companyJsonObject = jsonObject.optJSONObject("company");
            if (companyJsonObject != null) {
                playerStatistic.setCompanyStatistic(parseStatistic(companyJsonObject));
            }
            // The mapping is by JSON key: the member named all fills the summary slot, while the
            // other three go to slots of matching names.
            JSONObject summaryJsonObject = jsonObject.optJSONObject("all");
            if (summaryJsonObject != null) {
                playerStatistic.setSummaryStatistic(parseStatistic(summaryJsonObject));
            }
            return playerStatistic;
        } else {
            return null;
        }
    }

    /**
     * Private, and it assumes a non-null object; every caller checks for null before calling.
     * Large running totals such as xp, hits, shots, hits_percents and the damage sums are read as
     * long, while counts such as battles, wins, frags and capture points are read as int.
     */
    private static Statistic parseStatistic(JSONObject jsonObject) {
        Statistic result = new Statistic();
        result.setXp(optLong(jsonObject, "xp"));
        result.setBattles(optInt(jsonObject, "battles"));
        result.setWins(optInt(jsonObject, "wins"));
        result.setLosses(optInt(jsonObject, "losses"));
        result.setSurvivedBattles(optInt(jsonObject, "survived_battles"));
        result.setFrags(optInt(jsonObject, "frags"));
        result.setSpotted(optInt(jsonObject, "spotted"));
        result.setHits(optLong(jsonObject, "hits"));
        result.setBattleAvgXp(optInt(jsonObject, "battle_avg_xp"));
        result.setDraws(optInt(jsonObject, "draws"));
        result.setDamageDealt(optLong(jsonObject, "damage_dealt"));
        result.setHitsPercents(optLong(jsonObject, "hits_percents"));
        result.setDamageReceived(optLong(jsonObject, "damage_received"));
        result.setCapturePoints(optInt(jsonObject, "capture_points"));
        result.setShots(optLong(jsonObject, "shots"));
        result.setDroppedCapturePoints(optInt(jsonObject, "dropped_capture_points"));
        return result;
    }

    /**
     * Zero is treated as absent: a rank, rank delta or value of 0 is stored as null. Example:
     * {"rank": 12, "rank_delta": 0, "value": 3.5} gives rank 12, rank delta null and value 3.5. A
     * real rank delta of 0 therefore looks the same as a missing one to anyone reading the
     * container.
     */
    private static RatingContainer parseRatingContainer(JSONObject jsonObject) {
        RatingContainer result = new RatingContainer();
        int rank = optInt(jsonObject, "rank");
        result.setRank(rank == 0 ? null : rank);
        int rankDelta = optInt(jsonObject, "rank_delta");
        result.setRankDelta(rankDelta == 0 ? null : rankDelta);
        float value = optFloat(jsonObject, "value");
        result.setValue(value == 0 ? null : value);
        return result;
    }

    /**
     * @param jsonObject can be null
     */
    public static RatingCollection parseRatings(JSONObject jsonObject) {
        if (jsonObject != null) {
            RatingCollection ratingCollection = new RatingCollection();
            // Every member of the object becomes one Rating named by its member name. The Rating
            // is built from that member's value and place entries, both read as Long through
            // optLong, with place stored as the position.
            for (Iterator<String> i = jsonObject.keys(); i.hasNext(); ) {
                String key = i.next();
                JSONObject ratingObject = jsonObject.optJSONObject(key);
                Long value = optLong(ratingObject, "value");
                Long position = optLong(ratingObject, "place");
                Rating rating = new Rating(value, position);
                // addRating is keyed by the JSON member name, so the collection holds exactly the
                // rating names that the response sent, with no filtering against a known list.
                ratingCollection.addRating(key, rating);
            }
            return ratingCollection;
        }
        return null;
    }

    /**
     * Walks the RatingsPeriod constants in enum order, not JSON order. The result follows the
     * enum's order, and a period missing from dataJson is simply left out, so the list can be
     * empty. dataJson is dereferenced directly and must not be null.
     */
    public static List<RatingsType> parseRatingTypes(JSONObject dataJson) {
        List<RatingsType> result = new ArrayList<>();
        for (RatingsType.RatingsPeriod period : RatingsType.RatingsPeriod.values()) {
            JSONObject ratingTypeJson = dataJson.optJSONObject(period.getJsonKey());
            if (ratingTypeJson != null) {
                RatingsType ratingsType = new RatingsType();
                ratingsType.setPeriod(period);
                // Threshold is set only when the key exists. If it exists but holds null or a
                // non-number, org.json's optInt turns it into 0.
                if (ratingTypeJson.has("threshold")) {
                    ratingsType.setThreshold(ratingTypeJson.optInt("threshold"));
                }
                JSONArray rankFieldsJson = ratingTypeJson.optJSONArray("rank_fields");
                if (rankFieldsJson != null) {
                    List<RatingsType.RankField> rankFields = new ArrayList<>();
                    for (int i = 0; i < rankFieldsJson.length(); i++) {
                        // Rank field names that fromRankJsonKey maps to null are dropped, so the
                        // list can be shorter than the JSON array. Example: ["a", "unknown"],
                        // where only "a" maps, gives a one-element list. An empty array still
                        // yields an empty, non-null list.
                        RatingsType.RankField rankField = RatingsType.RankField.fromRankJsonKey(rankFieldsJson.optString(i));
                        if (rankField != null) {
                            rankFields.add(rankField);
                        }
                    }
                    ratingsType.setRankFields(rankFields);
                }
                result.add(ratingsType);
            }
        }
        return result;
    }

    /**
     * Builds one RatingContainer for each distinct rank field that ratingsType declares, keyed by
     * the field's JSON key, so the map has those keys even when the data lacks them.
     * ratingsType.getRankFields() is iterated directly and must be non-null. A null dataJson is
     * allowed: every container is then empty, and the account id and battles-to-play stay unset.
     */
    public static AccountRatings parseAccountRatings(JSONObject dataJson, RatingsType ratingsType) throws JSONException {
        AccountRatings result = new AccountRatings();
        Map<String, RatingContainer> ratingContainers = new HashMap<>();
        // Iterating the rank fields of ratingsType, not the keys of dataJson, means that members
        // of the data which the type does not list are ignored.
        for (RatingsType.RankField rankField : ratingsType.getRankFields()) {
            RatingContainer ratingContainer;
            // The null check on dataJson is made for each field, so the loop still runs and fills
            // empty containers when the whole data object is missing.
            JSONObject ratingDataJson = dataJson != null ? dataJson.optJSONObject(rankField.getJsonKey()) : null;
            if (ratingDataJson != null) {
                ratingContainer = parseRatingContainer(ratingDataJson);
                ratingContainers.put(rankField.getJsonKey(), ratingContainer);
            } else {
                // A missing rank field still gets an empty container, so callers can look up any
                // declared field and get a non-null container.
                ratingContainer = new RatingContainer();
            }
            ratingContainers.put(rankField.getJsonKey(), ratingContainer);
        }
        result.setRatingContainers(ratingContainers);
        if (dataJson != null) {
            Long accountId = optLong(dataJson, "account_id");
            // A missing account id, which optLong reports as null, is stored as 0.
            result.setAccountId(accountId != null ? accountId : 0);
            result.setBattlesToPlay(optInt(dataJson, "battles_to_play"));
        }
        return result;
    }

    /**
     * @param jsonObject can be null
     */
    public static AchievementCollection parseAchievements(JSONObject jsonObject) {
        if (jsonObject != null) {
            AchievementCollection achievementCollection = new AchievementCollection();
            // Every key maps to an Achievement holding that key's int value from optInt. Keys are
            // not checked against any known list, and the collection holds one entry per key
            // present.
            for (Iterator<String> i = jsonObject.keys(); i.hasNext(); ) {
                String key = i.next();
                int value = optInt(jsonObject, key);
                Achievement achievement = new Achievement();
                achievement.setValue(value);
                achievementCollection.addAchievement(key, achievement);
            }
            return achievementCollection;
        }
        return null;
    }

    /**
     * Streams the encyclopedia response with Gson's JsonReader instead of building a DOM. Under
     * data, each member name becomes a map key, and its object is read property by property into
     * an EncyclopediaAchievement. Unknown members and null values are consumed with skipValue, so
     * the reader stays aligned on the next name. Every name read must have its value consumed,
     * because JsonReader rejects a second nextName while a value is still pending.
     */
    public static Map<String, EncyclopediaAchievement> parseEncyclopediaAchievement(Reader responseReader) throws IOException, ResponseException {
        Map<String, EncyclopediaAchievement> achievementsMap = new HashMap<>();
        JsonReader reader = new JsonReader(responseReader);
        // The response root must be a JSON object, since beginObject throws an
        // IllegalStateException for any other first token.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The order of data and error in the root does not matter, because each member is
            // handled as it arrives. An error member throws even when data was already read, so
            // any map built so far is discarded.
            switch (name) {
                case "data":
                    // When this check fails, the whole data value is skipped. The method then
                    // returns an empty map, unless a later error member throws.
                    if (nextTokenNotNull(reader)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            if (nextTokenNotNull(reader)) {
                                // The member name is the achievement identifier and becomes the
                                // map key. A repeated name would replace the earlier entry, since
                                // the map is a HashMap.
                                String key = reader.nextName();
                                // When an achievement's value is null, the skip branch consumes it
                                // and the achievement gets no entry.
                                if (nextTokenNotNull(reader)) {
                                    // Each achievement gets a fresh object, so properties missing
                                    // from the JSON keep whatever EncyclopediaAchievement starts
                                    // with.
                                    reader.beginObject();
                                    EncyclopediaAchievement achievement = new EncyclopediaAchievement();
                                    while (reader.hasNext()) {
                                        final String propName = reader.nextName();
                                        switch (propName) {
                                            // The raw name member is stored through setKey, while
                                            // the localized name_i18n further down is what setName
                                            // receives. Code that wants the identifier should
                                            // therefore read the key, not the name.
                                            case "name":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setKey(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "section_i18n":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setSectionI18n(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "condition":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setCondition(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "hero_info":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setHeroInfo(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "section":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setSection(EncyclopediaAchievement.AchievementSection.from(reader.nextString()));
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "options":
                                                if (nextTokenNotNull(reader)) {
                                                    // The options array becomes a list of
                                                    // AchievementOption objects in array order. Unlike
                                                    // the outer properties, option fields are read with
                                                    // nextString directly and with no null check, so
                                                    // each present option field must hold a non-null
                                                    // value.
                                                    List<EncyclopediaAchievement.AchievementOption> optionList = new ArrayList<>();
                                                    reader.beginArray();
                                                    while (reader.hasNext()) {
                                                        reader.beginObject();
                                                        EncyclopediaAchievement.AchievementOption option = new EncyclopediaAchievement.AchievementOption();
                                                        while (reader.hasNext()) {
                                                            String optionPropName = reader.nextName();
                                                            switch (optionPropName) {
                                                                case "name_i18n":
                                                                    option.setName(reader.nextString());
                                                                    break;
                                                                case "image":
                                                                    option.setImage(reader.nextString());
                                                                    break;
                                                                case "image_big":
                                                                    option.setImageBig(reader.nextString());
                                                                    break;
                                                                // Any other option property is skipped, so new
                                                                // fields in an option object do not break parsing.
                                                                default:
                                                                    reader.skipValue();
                                                                    break;
                                                            }
                                                        }
                                                        optionList.add(option);
                                                        reader.endObject();
                                                    }
                                                    reader.endArray();
                                                    achievement.setOptions(optionList);
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "section_order":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setSectionOrder(reader.nextInt());
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "image":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setImage(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "image_big":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setImageBig(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "name_i18n":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setName(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "type":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setType(EncyclopediaAchievement.AchievementType.from(reader.nextString()));
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "order":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setOrder(reader.nextInt());
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            case "description":
                                                if (nextTokenNotNull(reader)) {
                                                    achievement.setDescription(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                }
                                                break;
                                            default:
                                                reader.skipValue();
                                                break;
                                        }
                                    }
                                    reader.endObject();
                                    // The entry is stored only after endObject, so an achievement
                                    // is added only once its whole object has been read.
                                    achievementsMap.put(key, achievement);
                                }
                            } else {
                                reader.skipValue();
                            }
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                // The error object is read to its end, so both its code (default 0) and its
                // message (default null) are known before the ResponseException is thrown. In that
                // case the method never returns a map.
                case "error":
                    if (nextTokenNotNull(reader)) {
                        reader.beginObject();
                        String message = null;
                        int errorCode = 0;
                        while (reader.hasNext()) {
                            String errorPropName = reader.nextName();
                            switch (errorPropName) {
                                case "message":
                                    if (nextTokenNotNull(reader)) {
                                        message = reader.nextString();
                                    } else {
                                        reader.skipValue();
                                    }
                                    break;
                                case "code":
                                    if (nextTokenNotNull(reader)) {
                                        errorCode = reader.nextInt();
                                    } else {
                                        reader.skipValue();
                                    }
                                    break;
                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                        reader.endObject();
                        throw new ResponseException(errorCode, message);
                    } else {
                        reader.skipValue();
                    }
                    break;
                //неизвестное поле
                default:
                    reader.skipValue();
                    break;
            }
        }
        // The root's closing brace is consumed before the source Reader is closed, so the caller
        // must not reuse responseReader after a normal return.
        reader.endObject();
        responseReader.close();
        return achievementsMap;
    }

    /**
     * Produces a map from player id to a map of achievement name to count. Only the achievements
     * member of each player object is read and other members are skipped, so a player object with
     * no achievements member gets no entry. Names under data must be decimal player ids, because
     * Long.valueOf throws NumberFormatException for anything else.
     */
    public static Map<Long, Map<String, Integer>> parsePlayerAchievement(Reader responseReader) throws IOException, ResponseException {
        Map<Long, Map<String, Integer>> playerAchievements = new HashMap<>();
        JsonReader reader = new JsonReader(responseReader);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "data":
                    if (nextTokenNotNull(reader)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            if (nextTokenNotNull(reader)) {
                                long playerId = Long.valueOf(reader.nextName());
                                // A player whose value is null is skipped, and the player gets no
                                // entry.
                                if (nextTokenNotNull(reader)) {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        String key = reader.nextName();
                                        if ("achievements".equals(key)) {
                                            Map<String, Integer> playerAchievement = new HashMap<>();
                                            reader.beginObject();
                                            while (reader.hasNext()) {
                                                if (nextTokenNotNull(reader)) {
                                                    // Name and count are consumed together so the reader
                                                    // stays paired. A count that is not an int makes
                                                    // nextInt throw, and that aborts the whole parse.
                                                    playerAchievement.put(reader.nextName(), reader.nextInt());
                                                }
                                            }
                                            reader.endObject();
                                            // put replaces any earlier map for the same player id,
                                            // so a repeated achievements member keeps only the
                                            // last one.
                                            playerAchievements.put(playerId, playerAchievement);
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                }
                            } else {
                                reader.skipValue();
                            }
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case "error":
                    if (nextTokenNotNull(reader)) {
                        reader.beginObject();
                        String message = null;
                        int errorCode = 0;
                        while (reader.hasNext()) {
                            String errorPropName = reader.nextName();
                            switch (errorPropName) {
                                case "message":
                                    if (nextTokenNotNull(reader)) {
                                        message = reader.nextString();
                                    } else {
                                        reader.skipValue();
                                    }
                                    break;
                                case "code":
                                    if (nextTokenNotNull(reader)) {
                                        errorCode = reader.nextInt();
                                    } else {
                                        reader.skipValue();
                                    }
                                    break;
                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                        reader.endObject();
                        throw new ResponseException(errorCode, message);
                    } else {
                        reader.skipValue();
                    }
                    break;
                //неизвестное поле
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        responseReader.close();
        return playerAchievements;
    }

    /**
     * Follows the same walk as parseVehicles, except that a vehicle's win and battle counts come
     * from its all member instead of statistics. The result maps each player id to that player's
     * vehicles in array order. A vehicle's missing fields keep whatever Vehicle starts with.
     */
    public static Map<Long, List<Vehicle>> parseVehicles2(Reader responseReader) throws IOException, ResponseException {
        JsonReader reader = new JsonReader(responseReader);
        Map<Long, List<Vehicle>> allVehicles = new HashMap<>();
        // The root must be a JSON object, and each top-level member name picks one branch of the
        // switch below.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "data":
                    if (nextTokenNotNull(reader)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            if (nextTokenNotNull(reader)) {
                                long playerId = Long.valueOf(reader.nextName());
                                if (nextTokenNotNull(reader)) {
                                    reader.beginArray();
                                    List<Vehicle> vehicles = new ArrayList<>();
                                    while (reader.hasNext()) {
                                        // A null vehicle entry in the array is skipped.
                                        if (nextTokenNotNull(reader)) {
                                            reader.beginObject();
                                            Vehicle vehicle = new Vehicle();
                                            while (reader.hasNext()) {
                                                final String key = reader.nextName();
                                                switch (key) {
                                                    // Only wins and battles are kept from the all
                                                    // object; every other counter inside it is skipped.
                                                    case "all":
                                                        if (nextTokenNotNull(reader)) {
                                                            reader.beginObject();
                                                            VehicleStatistic statistic = new VehicleStatistic();
                                                            // A fresh VehicleStatistic is made for each all
                                                            // object, and it is attached to the vehicle only
                                                            // after its closing brace has been consumed.
                                                            while (reader.hasNext()) {
                                                                String statName = reader.nextName();
                                                                switch (statName) {
                                                                    case "wins":
                                                                        if (nextTokenNotNull(reader)) {
                                                                            statistic.setWins(reader.nextInt());
                                                                        } else {
                                                                            reader.skipValue();
                                                                        }
                                                                        break;
                                                                    case "battles":
                                                                        if (nextTokenNotNull(reader)) {
                                                                            statistic.setBattles(reader.nextInt());
                                                                        } else {
                                                                            reader.skipValue();
                                                                        }
                                                                        break;
                                                                    default:
                                                                        reader.skipValue();
                                                                        break;
                                                                }
                                                            }
                                                            reader.endObject();
                                                            vehicle.setStatistic(statistic);
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                        break;
                                                    case "mark_of_mastery":
                                                        if (nextTokenNotNull(reader)) {
                                                            vehicle.setMarkOfMastery(MasteryBadge.from(reader.nextInt()));
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                        break;
                                                    case "tank_id":
                                                        if (nextTokenNotNull(reader)) {
                                                            vehicle.setVehicleId(reader.nextLong());
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                        break;
                                                    case "in_garage":
                                                        if (nextTokenNotNull(reader)) {
                                                            // in_garage must be a JSON boolean, since
                                                            // nextBoolean throws for any other non-null token.
                                                            vehicle.setInGarage(reader.nextBoolean());
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                        break;
                                                    default:
                                                        reader.skipValue();
                                                        break;
                                                }
                                            }
                                            reader.endObject();
                                            // Vehicles are appended in array order, so the list
                                            // index follows the position in the response.
                                            vehicles.add(vehicle);
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endArray();
                                    // A player with an empty vehicle array still gets an entry,
                                    // holding an empty list. A repeated player id replaces the
                                    // earlier list.
                                    allVehicles.put(playerId, vehicles);
                                }
                            } else {
                                reader.skipValue();
                            }
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case "error":
                    if (nextTokenNotNull(reader)) {
                        reader.beginObject();
                        String message = null;
                        int errorCode = 0;
                        while (reader.hasNext()) {
                            String errorPropName = reader.nextName();
                            switch (errorPropName) {
                                case "message":
                                    if (nextTokenNotNull(reader)) {
                                        message = reader.nextString();
                                    } else {
                                        reader.skipValue();
                                    }
                                    break;
                                case "code":
                                    if (nextTokenNotNull(reader)) {
                                        errorCode = reader.nextInt();
                                    } else {
                                        reader.skipValue();
                                    }
                                    break;
                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                        reader.endObject();
                        throw new ResponseException(errorCode, message);
                    } else {
                        reader.skipValue();
                    }
                    break;
                //неизвестное поле
                default:
                    reader.skipValue();
                    break;
            }
        }
        // Consuming the root's closing brace checks that the response ended where expected, before
        // the source Reader is closed.
        reader.endObject();
        responseReader.close();
        return allVehicles;
    }

    /**
     * Streams a per-player vehicle list response. data maps player ids to arrays of vehicle
     * objects, and each vehicle yields a Vehicle with its tank id, mastery mark, in-garage flag
     * and a VehicleStatistic built from wins and battles. Unlike parseVehicles2, those counts are
     * read from the statistics member.
     */
    public static Map<Long, List<Vehicle>> parseVehicles(Reader responseReader) throws IOException, ResponseException {
        JsonReader reader = new JsonReader(responseReader);
        Map<Long, List<Vehicle>> allVehicles = new HashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "data":
                    if (nextTokenNotNull(reader)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            if (nextTokenNotNull(reader)) {
                                // The player id is parsed from the member name, so a name that is
                                // not a decimal long makes Long.valueOf throw
                                // NumberFormatException.
                                long playerId = Long.valueOf(reader.nextName());
                                if (nextTokenNotNull(reader)) {
                                    reader.beginArray();
                                    List<Vehicle> vehicles = new ArrayList<>();
                                    while (reader.hasNext()) {
                                        if (nextTokenNotNull(reader)) {
                                            reader.beginObject();
                                            Vehicle vehicle = new Vehicle();
                                            while (reader.hasNext()) {
                                                final String key = reader.nextName();
                                                switch (key) {
                                                    // statistics is the only member this variant reads
                                                    // wins and battles from; every other key inside it
                                                    // is skipped.
                                                    case "statistics":
                                                        if (nextTokenNotNull(reader)) {
                                                            reader.beginObject();
                                                            VehicleStatistic statistic = new VehicleStatistic();
                                                            while (reader.hasNext()) {
                                                                String statName = reader.nextName();
                                                                switch (statName) {
                                                                    case "wins":
                                                                        if (nextTokenNotNull(reader)) {
                                                                            statistic.setWins(reader.nextInt());
                                                                        } else {
                                                                            reader.skipValue();
                                                                        }
                                                                        break;
                                                                    case "battles":
                                                                        if (nextTokenNotNull(reader)) {
                                                                            statistic.setBattles(reader.nextInt());
                                                                        } else {
                                                                            reader.skipValue();
                                                                        }
                                                                        break;
                                                                    default:
                                                                        reader.skipValue();
                                                                        break;
                                                                }
                                                            }
                                                            reader.endObject();
                                                            vehicle.setStatistic(statistic);
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                        break;
                                                    case "mark_of_mastery":
                                                        if (nextTokenNotNull(reader)) {
                                                            vehicle.setMarkOfMastery(MasteryBadge.from(reader.nextInt()));
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                        break;
                                                    case "tank_id":
                                                        if (nextTokenNotNull(reader)) {
                                                            vehicle.setVehicleId(reader.nextLong());
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                        break;
                                                    case "in_garage":
                                                        if (nextTokenNotNull(reader)) {
                                                            vehicle.setInGarage(reader.nextBoolean());
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                        break;
                                                    default:
                                                        reader.skipValue();
                                                        break;
                                                }
                                            }
                                            reader.endObject();
                                            vehicles.add(vehicle);
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endArray();
                                    allVehicles.put(playerId, vehicles);
                                }
                            } else {
                                reader.skipValue();
                            }
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case "error":
                    if (nextTokenNotNull(reader)) {
                        reader.beginObject();
                        String message = null;
                        int errorCode = 0;
                        while (reader.hasNext()) {
                            String errorPropName = reader.nextName();
                            switch (errorPropName) {
                                case "message":
                                    if (nextTokenNotNull(reader)) {
                                        message = reader.nextString();
                                    } else {
                                        reader.skipValue();
                                    }
                                    break;
                                case "code":
                                    if (nextTokenNotNull(reader)) {
                                        errorCode = reader.nextInt();
                                    } else {
                                        reader.skipValue();
                                    }
                                    break;
                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                        reader.endObject();
                        throw new ResponseException(errorCode, message);
                    } else {
                        reader.skipValue();
                    }
                    break;
                //неизвестное поле
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        responseReader.close();
        return allVehicles;
    }

    /**
     * A flat DOM variant of the vehicle parsers: battles, wins, tank_id and mark_of_mastery sit
     * directly on each array element rather than in a nested object. getJSONObject throws
     * JSONException for an element that is not an object, so every element must be one, and
     * vehiclesJson must not be null. The list keeps array order.
     */
    public static List<PlayerVehicleStats> parsePlayerVehicleStats(JSONArray vehiclesJson) throws JSONException {
        List<PlayerVehicleStats> result = new ArrayList<>();
        for (int i = 0; i < vehiclesJson.length(); i++) {
            JSONObject vehicleJson = vehiclesJson.getJSONObject(i);
            if (vehicleJson != null) {
                PlayerVehicleStats stats = new PlayerVehicleStats();
                stats.setBattles(optInt(vehicleJson, "battles"));
                stats.setWins(optInt(vehicleJson, "wins"));
                // tank_id becomes the vehicle id, and the mark from optInt is converted through
                // MasteryBadge.from.
                stats.setVehicleId(optLong(vehicleJson, "tank_id"));
                stats.setBadge(MasteryBadge.from(optInt(vehicleJson, "mark_of_mastery")));
                result.add(stats);
            }
        }
        return result;
    }
}
