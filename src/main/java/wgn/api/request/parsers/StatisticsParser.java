/*
 * Builds a map from account id to PlayerStatistic out of a parsed JSON response. For each
 * requested account id it finds the entry under data and combines that entry's statistics object
 * with its top-level player fields.
 */
package wgn.api.request.parsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.wotobject.PlayerStatistic;

/**
 * This JSON parser resolves player statistics.
 */
public class StatisticsParser extends BlockResponseDomParser {

    /**
     * @see BlockResponseDomParser#BlockResponseDomParser(List)
     */
    public StatisticsParser(List<Long> block) {
        super(block);
    }


    /**
     * @return Map with a player account id as a key and {@link wgn.api.wotobject.PlayerStatistic}
     * as a value
     */
    @Override
    public Object parse(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws JSONException when data is missing, so a response without it fails
        // the whole parse.
        JSONObject data = jsonObject.getJSONObject("data");

        JSONObject statsJSON, statJSON;

        Map<Long, PlayerStatistic> result = new HashMap<Long, PlayerStatistic>();

        for (Object val : mBlock) {

            // optJSONObject returns null for an absent or non-object entry, so such accounts are
            // left out of the map. The elements of mBlock must be Long for the casts below to
            // succeed.
            statJSON = data.optJSONObject(String.valueOf(val));
            if (statJSON != null) {
                statsJSON = statJSON.optJSONObject("statistics");
                PlayerStatistic stat = PlayerParserUtils.parsePlayerStatistic(statsJSON);

                // A null from the utility still gives the account an entry, holding only the
                // top-level fields set below.
                if (stat == null)
                    stat = new PlayerStatistic();

                stat.setGlobalRating(statJSON.optInt("global_rating"));
                stat.setLastBattleTime(statJSON.optLong("last_battle_time"));
                stat.setNickname(statJSON.optString("nickname"));
                stat.setAccountId((Long) val);

                result.put((Long) val, stat);
            }
        }

        return result;
    }

}
