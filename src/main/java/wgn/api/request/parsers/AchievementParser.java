/*
 * Builds a map from each requested account id to its AchievementCollection, parsed from the
 * "achievements" object inside that account's entry under the response's "data" object.
 */
package wgn.api.request.parsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.wotobject.AchievementCollection;

public class AchievementParser extends BlockResponseDomParser {
    public AchievementParser(List<Long> block) {
        super(block);
    }

    @Override
    public Object parse(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or not an object, so such a
        // response fails rather than giving an empty map.
        jsonObject = jsonObject.getJSONObject("data");
        Map<Object, AchievementCollection> resultMap = new HashMap<Object, AchievementCollection>();
        for (Object accountId : mBlock) {
            JSONObject accountJson = jsonObject.optJSONObject(String.valueOf(accountId));
            if (accountJson == null) {
                continue;
            }
            AchievementCollection result = PlayerParserUtils.parseAchievements(accountJson.optJSONObject("achievements"));
            // Accounts with no object in "data", or whose parse gives null, are left out of the
            // map. The kept ones get their id stamped from the request block.
            if (result != null) {
                result.setAccountId((Long) accountId);
                resultMap.put(accountId, result);
            }
        }
        return resultMap;
    }
}
