/*
 * Maps each requested account id found under data to a WoWPAPlayerStatistic, built by
 * WoWPAPlayerParserUtils from that account's statistics object.
 */
package wgn.api.request.parsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.request.parsers.utils.WoWPAPlayerParserUtils;
import wgn.api.wotobject.WoWPAPlayerStatistic;

/**
 * World of Warplanes player statistics as a Map with a player account id as a key.
 */
public class WoWPAStatisticsParser extends BlockResponseDomParser {


    /**
     * @see BlockResponseDomParser#BlockResponseDomParser(List)
     */
    public WoWPAStatisticsParser(List<Long> block) {
        super(block);
    }

    @Override
    public Object parse(JSONObject jsonObject) throws JSONException {
        JSONObject dataJSON = jsonObject.getJSONObject("data");
        JSONObject playerJSON, statsJSON;

        Map<Long, WoWPAPlayerStatistic> result = new HashMap<Long, WoWPAPlayerStatistic>();

        for (Object val : mBlock) {
            playerJSON = dataJSON.optJSONObject(String.valueOf(val));

            if (playerJSON != null) {
                // statsJSON is null when the account has no statistics object, and that null is
                // passed on to the utility as it is.
                statsJSON = playerJSON.optJSONObject("statistics");
                
                WoWPAPlayerStatistic stat = WoWPAPlayerParserUtils.parseWoWPAPlayerStatistic(statsJSON);

                // A null statistic drops the account from the map. Unlike StatisticsParser, the
                // account id is not written into the statistic.
                if (stat != null) {
                    result.put((Long) val, stat);
                }
            }
        }

        return result;
    }
}
